/*
 * Shows a fixed catalogue of bonus videos in a vertical list and opens EpisodePlay for the tapped
 * row. loadItems builds the catalogue by pairing four parallel sources by index: drawable ids,
 * titles, video ids and the description string-array resource. onCreateView wires up the list, the
 * adapter and a touch listener. RecyclerItemClickListener's GestureDetector detects a tap and
 * reports it through OnItemClickListener with the row's adapter position. The handler uses that
 * position to index a freshly built catalogue and passes the video id and synopsis as intent
 * extras.
 */
package com.calnolor.versionone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BonusFragment extends android.support.v4.app.Fragment {
    /**
     * The list view set by the most recent onCreateView.
     */
    RecyclerView recyclerView;
    /**
     * Replaced on every onCreateView, together with recyclerView.
     */
    BonusAdapter adapter;

    /**
     * Entry i takes element i of each array, so all four must stay in the same order; adding a
     * video means inserting at the same index in each. The loop stops at the shortest of the three
     * inline arrays. description is read with the same i but is not part of the bound, so it needs
     * at least that many entries. Example: 28 images, 28 titles and 28 ids give 28 items, reading
     * description[0] through description[27].
     */
    private List<BonusItem> loadItems() {
        List<BonusItem> items = new ArrayList<>();
        int[] imageResources = {R.drawable.starmq,
                R.drawable.afablemq,
                R.drawable.agrtpromq,
                R.drawable.autoblrmq,
                R.drawable.chaosmq,
                R.drawable.cigrmq,
                R.drawable.citymq,
                R.drawable.ekanekmq,
                R.drawable.gayabimq,
                R.drawable.gayabiimq,
                R.drawable.indanimmq,
                R.drawable.russbollymq,
                R.drawable.humlogmq,
                R.drawable.machlimq,
                R.drawable.msmtmq,
                R.drawable.ramhinmq,
                R.drawable.ramengmq,
                R.drawable.recollmq,
                R.drawable.shadowmq,
                R.drawable.freedommq,
                R.drawable.swimmymq,
                R.drawable.ballonmq,
                R.drawable.makmahamq,
                R.drawable.metricmq,
                R.drawable.goldmq,
                R.drawable.indiamq,
                R.drawable.treemq,
                R.drawable.wivesmq
        };

        String[] titles = {"Amitabh Bachchan - follow that Star (1989)",
                "A fable retold",
                "A great problem",
                "Autorickshaw in Bangalore",
                "Chaos (1969)",
                "Cigarette in my hand",
                "City on the water (1975)",
                "Ek Anek Aur Ekta (1974)",
                "Gaayab Aaya 1",
                "Gaayab Aaya 2",
                "Glimpses of Indian Animation",
                "Hindi Film Stars in Tbilisi, Georgia (1954)",
                "Hum Log - Episode 1",
                "Mansube Machilidhar",
                "Mile Sur Mera Tumhara",
                "Ramayana Animated (Language - Hindi)",
                "Ramayana Animated (Language - English)",
                "Recollections (1971)",
                "Shadow and Substance (1967)",
                "Spread the light of Freedom",
                "Swimmy",
                "The Ballon (1985)",
                "The making of Mahabharat",
                "The Metric System",
                "The touch of Gold",
                "This Our India",
                "Tree of Unity (1972)",
                "Wives and Wives"
        };

        // The id at index i is passed to EpisodePlay as the "episode" extra when row i is tapped.
        String[] youtubeIds = {"kUoXq0WkA9c",//star
                "yDK28S_KWMo",//afable
                "gShf75gcB-Q",//agrtpro
                "KE83pG1SKko",//auto bangalore
                "qE5JiUzbueg",//chaos
                "LWqa_8QR4KU",//cigrtye
                "-Khc9kR-6_U",//city on water
                "bI376UnsUMg",//ek anek
                "VpQaUw59YIA",//gyabi1
                "pfQJyTldy6U",//gyabi2
                "sv5-YYesbUk",//animation
                "aLO7_S0kKOs",//georgia
                "DKjXsB0YUjo",//humlog
                "p_KPBaNS9xA",//machli
                "4rs7dG-0WcE",//milesur
                "N1KzxhaDs0o",//ramayan hindi
                "rAM9x_GF9VY",//ramayan eng
                "cZAZUX5u75g",//recollections
                "uEDWGNpaUho",//shadow and substance
                "P68WBjaqSbI",//spread the light
                "_-7Q-mi1bE4",//swimmy
                "Xor9hxZsdoA",//ballon
                "iRegyeVD7Tg",//mahabharat
                "r3yO3xTWawQ",//metric
                "anOM5Vxi2nY",//touch of gold
                "w_oS1fNhOcg",//this our India
                "eF1vkfyvtdg",//tree of unity
                "xHZt6Krb7_I"//wives and wives
        };

        // getResources needs the fragment to be attached to a context, which holds when this runs
        // from onCreateView or from the tap handler.
        String[] description = getResources().getStringArray(R.array.description);

        for (int i = 0; i < imageResources.length && i < titles.length && i < youtubeIds.length; i++) {
            BonusItem item = new BonusItem();
            item.setImageResId(imageResources[i]);
            item.setTitle(titles[i]);
            item.setYoutubeId(youtubeIds[i]);
            item.setSynopsis(description[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus, container, false);
        // Makes the host call onCreateOptionsMenu on this fragment, where the menu is cleared.
        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.bonusList);
        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip resizing itself.
        recyclerView.setHasFixedSize(true);
        adapter = new BonusAdapter(getActivity(), loadItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The touch listener reports only a view and an adapter position; mapping the position to
        // an item happens in the handler below.
        recyclerView.addOnItemTouchListener(new BonusFragment.RecyclerItemClickListener(getContext(), recyclerView, new BonusFragment.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // loadItems rebuilds the catalogue in the same order as the adapter's list, so the
                // tapped position picks the same entry. It is called once for each extra.
                String id = loadItems().get(position).getYoutubeId();
                Intent i = new Intent(getActivity(), EpisodePlay.class);
                // EpisodePlay receives the video id under "episode" and the synopsis under
                // "episodeSynopsis".
                i.putExtra("episode", id);
                i.putExtra("episodeSynopsis", loadItems().get(position).getSynopsis());
                startActivity(i);
            }
            // Long presses reach this callback but trigger nothing.
            public void onItemLongClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Empties the menu passed in, removing whatever was inflated into it before this call.
        menu.clear();
    }

    /**
     * MainActivity's search text listener calls this on every change of the query.
     */
    public void filter(String text) {
        // Search does not filter this list
    }

    /**
     * Turns raw touches on the RecyclerView into item tap and long-press callbacks without
     * consuming the events, so the list can still scroll.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            // onSingleTapUp returning true makes gestureDetector.onTouchEvent return true on the
            // release of a tap, which onInterceptTouchEvent treats as a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {
                    // onLongPress is fired by the detector after its press timeout rather than
                    // from an intercepted event, so it finds the row under the press point itself.
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // do nothing
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Because of short-circuiting, the detector only receives events that land on a row
            // while a listener is set. A true result, meaning a completed tap, sends onItemClick
            // with that row's adapter position.
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false leaves the touch stream with RecyclerView, so it keeps scrolling and
            // onTouchEvent here is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // do nothing
        }
    }

    /**
     * The pair of callbacks the touch listener invokes; position is the adapter position of the
     * touched row view.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }
}
