/*
 * Shows a fixed list of series in a vertical RecyclerView and, when one is tapped, opens the
 * Episodes activity for that series' playlist. buildSeriesList turns four parallel arrays into
 * SeriesItem objects. onCreateView finds the list view and calls setupRecyclerView, which attaches
 * the adapter and a touch listener. RecyclerItemClickListener turns taps into onItemClick calls,
 * and the fragment stores the tapped item in selectedSeries before openEpisodes reads it. With no
 * network reported, openEpisodes shows a retry dialog instead of starting the activity.
 */
package com.calnolor.versionone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TvSeriesFragment extends Fragment implements SearchView.OnQueryTextListener {

    RecyclerView recyclerView;
    SeriesAdapter adapter;
    /**
     * Last tapped series, set by onItemClick and read by openEpisodes and by the retry button, so
     * it must be non-null whenever openEpisodes runs.
     */
    SeriesItem selectedSeries;

    public TvSeriesFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new list on every call from four arrays read by a shared index, so entry i of
     * images, titles, episodeCounts and playlistIds all describe the same series.
     */
    public static List<SeriesItem> buildSeriesList() {

        List<SeriesItem> items = new ArrayList<>();

        int[] images = {R.drawable.asamq, R.drawable.byommq, R.drawable.dbdmq, R.drawable.farmmq, R.drawable.flopmq, R.drawable.iuonemq,
                R.drawable.iutwomq, R.drawable.indrmq, R.drawable.kirmq, R.drawable.mahngrmq, R.drawable.ghalibmq, R.drawable.yogimq,
                R.drawable.nukkmq, R.drawable.naynukmq, R.drawable.pgmq, R.drawable.rajnmq, R.drawable.sinbatmq, R.drawable.spidermq,
                R.drawable.tehmq, R.drawable.trmq, R.drawable.thodamq, R.drawable.udaanmq, R.drawable.upanmq, R.drawable.vabmq,
                R.drawable.vivimq, R.drawable.waglemq, R.drawable.yatramq};

        String[] titles = {"Aasmaan se Aagey", "Byomkesh Bakshi", "Dekh Bhai Dekh", "Farman", "Flop Show", "Idhar Udar - Season 1",
                "Idhar Udar - Season 2", "Indradhanush", "Kirdaar - by Gulzar", "Mahanagar", "Mirza Ghalib", "Mr. Yogi", "Nukkad", "Naya Nukkad",
                "Paying Guest", "Rajani", "Sinhasan Battisi", "Spiderman", "Tehkikat", "Tenali Rama", "Thoda sa Aasmaan", "Udaan",
                "Upanyas", "Vikram aur Betaal", "Vividha", "Wagle ki Duniya", "Yatra"};

        int[] episodeCounts = {24, 34, 65, 26, 10, 12, 22, 12, 13, 13, 17, 6, 40, 21, 26, 7, 13, 77, 13, 24, 14, 30, 36, 26, 21, 9, 12};
        String[] playlistIds = {"PLKfqeFaQ9PhuJmqJ7hiMP_6qw5zjrUKeq", "PL4zyRS6VVUd40D6A3LHFrXhrgeXFWHxIG", "PLKfqeFaQ9PhtXX6jxheJzDr0z_l21YiSH",
                "PL4394F067A668CE1B", "PLimqN_U88-tuzyiULOGk64ttu2Yhpxxy8", "PL4zyRS6VVUd7Nasfr3NKHn8fB33tW7WCs",
                "PL4zyRS6VVUd4A1dTEG68U806It1LgSZYT", "ELi374o_6uYmtgytSSlq2uZA", "PL4zyRS6VVUd7YRgb-IMf2vsIv6S6gRI7b",
                "PL4zyRS6VVUd7HgDpIJKgwfp7YqbPPR-e-", "PL4zyRS6VVUd6M-4W5I3VUw7bfJM8LvH-M", "PL4zyRS6VVUd7u-WAaRfDUe_uYKQxeZxJa",
                "PL4zyRS6VVUd52XYxWGjpHFejXlAo1_U9-", "ELSddZrrJHpD4", "PL39FF74C81F379262", "PLKfqeFaQ9Pht2z-5yMkrUmnZTqLUcyx8l",
                "PL5282CCA0C681A672", "PL7LRBNZJp25QAVXzR5BiivxWMvH9YSjKO", "PL8EBAB6A11AE34A2D", "PL4zyRS6VVUd7Dsg7vN5uqxpgBOGEVOdSw",
                "PLe75WNnqEdfxUD-MGkYRdwG4EbPAIGxYZ", "PLo7aczRtgG09frexXPWMc9PRXyKWiJvup", "PL0CaUqi81mPmYLjQcUsvPVZp9Cr6YGFG6",
                "PLjIBk4WSQlY5nAR8j_u12NNtXZpCtG3xU", "PL4zyRS6VVUd5ccTezPx3dq8WeuDqTFK78", "PLD58L7yXrnpX4PkYiTaN4pB93iMQmGVsp",
                "PL97517A8217749E54"};


        // The loop stops at the shortest array. All four hold 27 entries, giving 27 items, but if
        // one array were shortened the trailing entries of the others would be dropped rather than
        // throwing ArrayIndexOutOfBoundsException.
        for (int i = 0; i < images.length && i < titles.length && i < episodeCounts.length && i < playlistIds.length; i++) {
            SeriesItem item = new SeriesItem();
            item.setImageResource(images[i]);
            item.setTitle(titles[i]);
            item.setEpisodeCount(episodeCounts[i]);
            // openEpisodes reads the playlist id back as the "pid" extra.
            item.setPlaylistId(playlistIds[i]);

            items.add(item);
        }

        return items;
    }

    /**
     * Starts Episodes for selectedSeries at once when a network is reported, otherwise shows a
     * cancelable dialog first.
     */
    private void openEpisodes() {

        if (!isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage("internet connection required")
                    .setCancelable(true)
                    .setPositiveButton("retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry checks again. While there is still no network it calls
                            // openEpisodes, which builds and shows a fresh dialog, so the user can
                            // retry any number of times until cancelling.
                            if (!isNetworkAvailable()) {
                                openEpisodes();
                            } else {
                                Intent i = new Intent(getActivity(), Episodes.class);
                                i.putExtra("pid", selectedSeries.getPlaylistId());
                                startActivity(i);
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            Intent i = new Intent(getActivity(), Episodes.class);
            i.putExtra("pid", selectedSeries.getPlaylistId());
            startActivity(i);
        }

    }

    /**
     * Returns false only when getActiveNetworkInfo returns null, otherwise true; it goes through
     * getActivity(), so the fragment must be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private void setupRecyclerView() {
        // Tells RecyclerView that adapter content changes do not change its own size, so such
        // changes need no full relayout of the parent.
        recyclerView.setHasFixedSize(true);

        adapter = new SeriesAdapter(getActivity(), buildSeriesList());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Clicks are detected by intercepting touches on the RecyclerView rather than by listeners
        // on each item view; long clicks reach an empty handler.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new TvSeriesFragment.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Rebuilds the list and indexes it by adapter position, which relies on
                        // buildSeriesList giving the same order as the list passed to the adapter;
                        // reordering only one of them would open the wrong playlist.
                        selectedSeries = buildSeriesList().get(position);
                        openEpisodes();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

    }

    // return the complete fragment view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tvseries, container, false);
        // The field is replaced each time the view is created. setupRecyclerView reads it, so it
        // must be assigned first.
        recyclerView = (RecyclerView) view.findViewById(R.id.tvseriesList);
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        setupRecyclerView();

        return view;
    }

    /**
     * called when menu is created.
     * using this method, we are hiding all visible menu items.
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs after super, so every item added to the menu by this point is removed, not just
        // hidden.
        menu.clear();
    }

    // search query callbacks, no action required
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Likewise, the text change is not consumed.
        return false;
    }

    // no action required
    public void filter(String query) {
    }

    /**
     * Turns raw touch events on a RecyclerView into click and long-click callbacks carrying the
     * adapter position of the touched child.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private TvSeriesFragment.OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, RecyclerView recyclerView, TvSeriesFragment.OnItemClickListener listener) {
            this.listener = listener;
            // The detector decides when a run of events forms a tap or a long press; the
            // recyclerView parameter is captured for the long-press lookup.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event that ends a single tap, which is what onInterceptTouchEvent fires the
                    // click on.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press fires from the detector's own timer, so the child is looked up
                    // from the press position carried in e.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
            View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Because of short-circuiting, the detector only sees events that land on a child
            // while a listener is set, so a tap whose down event falls between items never
            // registers.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Always false, so the RecyclerView keeps its own scrolling and item views still
            // receive the touch.
            return false;
        }

        /**
         * RecyclerView forwards events here only to a listener whose onInterceptTouchEvent
         * returned true, which this one never does.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

    }

    /**
     * Callbacks used by RecyclerItemClickListener; position is the adapter position of the touched
     * child view.
     */
    public interface OnItemClickListener {

        public void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
