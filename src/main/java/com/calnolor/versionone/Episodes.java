/*
 * Loads one playlist in the background and lists its items. onCreate gives the adapter the shared
 * episodes list while it is still empty, then starts LoadEpisodesTask with the "pid" extra. The
 * task requests pages of up to 50 items from apiBase(), and each request carries the token of the
 * page before it. It gathers every item into its own list. Back on the main thread, onPostExecute
 * appends that list to episodes and tells the adapter to redraw. A tap reads the same shared list
 * by position.
 */
package com.calnolor.versionone;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnolor.versionone.youtube.PlaylistItem;
import com.calnolor.versionone.youtube.Snippet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A series' episodes: every item of the playlist named by the "pid" extra, fetched page by page
 * from the video API and listed with EpisodeAdapter. A tap plays the item in EpisodePlay.
 */
public class Episodes extends ToolbarActivity {

    /**
     * The adapter holds this very list, so rows appear only when onPostExecute fills it and
     * notifies. The list stays empty until the task ends.
     */
    private final List<PlaylistItem> episodes = new ArrayList<PlaylistItem>();
    private RecyclerView recyclerView;

    /** The video API's base address: the system property "youtube.api", else the real one. */
    static String apiBase() {
        // VideoApiTest sets the property to a local server's address before launching, and
        // Episodes reads it again on every request. Without the property, requests go to the
        // default address.
        return System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.layout_episodes);
        recyclerView = (RecyclerView) findViewById(R.id.episodesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EpisodeAdapter(this, episodes, new EpisodeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The same extras as BonusFragment gives EpisodePlay.
                Snippet snippet = episodes.get(position).getSnippet();
                Intent intent = new Intent(Episodes.this, EpisodePlay.class);
                intent.putExtra("episode", snippet.getResourceId().getVideoId());
                intent.putExtra("episodeSynopsis", snippet.getDescription());
                startActivity(intent);
            }
        }));
        // The adapter is set before the task starts, so onPostExecute always has an adapter to
        // notify. The task reads only the first argument.
        new LoadEpisodesTask().execute(getIntent().getStringExtra("pid"));
    }

    /**
     * This is an inner, non-static class, so onPostExecute can reach the activity's episodes and
     * recyclerView fields.
     */
    class LoadEpisodesTask extends AsyncTask<String, Void, List<PlaylistItem>> {

        /**
         * Follows nextPageToken until the last page. A failure ends the loop, keeping the items
         * of the pages read before it.
         */
        @Override
        protected List<PlaylistItem> doInBackground(String... pid) {
            List<PlaylistItem> items = new ArrayList<PlaylistItem>();
            String pageToken = null;
            try {
                do {
                    // The first request has no pageToken part. Each later request adds the token
                    // from the page before it. With 50 items a page, a 60-item playlist takes two
                    // requests, of 50 and then 10 items.
                    String apiUrl = apiBase() + "playlistItems?part=snippet&maxResults=50&playlistId=" + pid[0]
                        + (pageToken == null ? "" : "&pageToken=" + pageToken) + "&key=YOUR_API_KEY";
                    HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
                    JsonObject page;
                    // The reader is closed, and the finally block disconnects, even when reading
                    // or parsing throws. The exception then reaches the catch below.
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        page = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    finally {
                        connection.disconnect();
                    }
                    // If a page has no "items" member, Gson returns null and Arrays.asList throws.
                    // That ends the loop through the catch, like any other failure.
                    items.addAll(Arrays.asList(new Gson().fromJson(page.get("items"), PlaylistItem[].class)));
                    // A page without "nextPageToken" is the last one, and the null token ends the
                    // loop.
                    pageToken = page.has("nextPageToken") ? page.get("nextPageToken").getAsString() : null;
                } while (pageToken != null);
            }
            catch (IOException | RuntimeException e) {
                // The failure is only printed. The caller still gets the items read so far, which
                // may be none, and no error is shown.
                e.printStackTrace();
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<PlaylistItem> items) {
            // This runs on the main thread, after doInBackground. Items are appended, so the
            // adapter sees the new rows only once notifyDataSetChanged is called.
            episodes.addAll(items);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
