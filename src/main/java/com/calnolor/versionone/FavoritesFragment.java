/*
 * Shows the user's favorite videos. The ids come from FavoritesDatabase, and a background task
 * looks up each id on the video API, one at a time, and builds Episode objects into a static list.
 * onCreateView compares that list's size with the stored id count to decide between reusing the
 * list and refetching it. populateList then attaches a new FavoritesAdapter over the list. Every
 * fragment instance shares the static episodes and recyclerView fields, and FavoritesAdapter
 * writes filtered results back through setEpisodes.
 */
package com.calnolor.versionone;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends android.support.v4.app.Fragment {

	private static List<Episode> episodes = new ArrayList<Episode>();
	private static RecyclerView recyclerView;
	private String apiUrlPrefix = Episodes.apiBase() + "videos?part=snippet&id=";
	private String currentVideoId = null;
	private String apiKeySuffix = "&key=YOUR_API_KEY";
	private List<String> videoIds;
	private TextView emptyText, loadingText;
	private FavoritesDatabase database;
	private FavoritesAdapter adapter;
	/**
	 * Per-instance flag, set only by setEpisodes.
	 */
	private boolean dataLoaded = false;

	public FavoritesFragment() {
	}

	class LoadFavoritesTask extends
	    AsyncTask<Void, Void, List<Episode>> {

		protected List<Episode> loadEpisodes(
		    Void... params) {
			HttpURLConnection currentConnection = null;
			BufferedReader reader = null;
			try {
				// One HTTP request per saved id; each parsed Episode is appended to the static
				// list from this background thread.
				for (int i = 0; i < videoIds.size(); i++) {
					currentVideoId = videoIds.get(i);
					// The request URL is the prefix, the id, then the key suffix.
					String apiUrl = apiUrlPrefix + currentVideoId
					    + apiKeySuffix;
					URL url = new URL(apiUrl);
					currentConnection = (HttpURLConnection) url
					    .openConnection();
					currentConnection.connect();
					InputStream stream = currentConnection.getInputStream();

					reader = new BufferedReader(new InputStreamReader(stream));
					StringBuffer buffer = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						buffer.append(line + "\n");
					}

					String jsonData = buffer.toString();
					// Takes the first entry of items; an empty items array makes getJSONObject(0)
					// throw JSONException, which ends the loop.
					JSONObject jsonObject = new JSONObject(jsonData)
					    .getJSONArray("items").getJSONObject(0);
					JSONObject jSnippet = jsonObject
					    .getJSONObject("snippet");

					JSONObject jThumbnailObject = jSnippet
					    .getJSONObject("thumbnails")
					    .getJSONObject("medium");

					Episode episode = new Episode();
					episode.setId(jsonObject.getString("id"));
					episode.setThumbnailUrl(jThumbnailObject.getString("url"));
					episode.setTitle(jSnippet.getString("title"));
					episode.setSynopsis(jSnippet.getString("description"));
					episodes.add(episode);
					reader.close();
					currentConnection.disconnect();
				}
				// On any caught exception the method returns null, but episodes already fetched
				// stay in the list. Example: with 3 ids and a failure on the third, the list holds
				// 2 episodes and populateList still shows them.
				return episodes;
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			finally {
				// Closes the last connection and reader again on every path; closing a
				// BufferedReader that is already closed has no effect.
				if (currentConnection != null) {
					currentConnection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		protected void showEpisodes(List<Episode> result) {
			super.onPostExecute(result);
			// The result is ignored; populateList reads the static episodes list directly.
			populateList();
		}

		@Override
		protected List<Episode> doInBackground(
		    Void... params) {
			return loadEpisodes(params);
		}

		@Override
		protected void onPostExecute(List<Episode> result) {
			showEpisodes(result);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	    final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorites,
		    container, false);
		recyclerView = (RecyclerView) view
		    .findViewById(R.id.favoritesList);
		emptyText = (TextView) view.findViewById(R.id.tvEmptyFavorites);
		loadingText = (TextView) view.findViewById(R.id.tvLoadFavorites);
		setHasOptionsMenu(true);

		database = new FavoritesDatabase(getActivity());
		videoIds = database.getFavoriteIds();

		// The empty text shows when nothing is saved; otherwise the loading text shows until
		// populateList hides it.
		if (videoIds.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		else {
			loadingText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}

		if (dataLoaded) {
			episodes = getEpisodes();
			populateList();
		}
		else {
			// Refetches only when the cached count differs from the saved count. Example: 4 ids
			// and 3 cached episodes start a fetch, 4 and 4 reuse the cache, and 0 and 0 leave only
			// the empty text.
			if (episodes.size() != videoIds.size()) {
				// A fresh list, so the task does not append to stale entries.
				episodes = new ArrayList<Episode>();
				new LoadFavoritesTask().execute();
			}
			else if (episodes.size() != 0) {
				populateList();
			}
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
		    .cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
		    .defaultDisplayImageOptions(options).build();
		// Configures the shared ImageLoader used by the adapters' displayImage calls, with memory
		// and disk caching.
		ImageLoader.getInstance().init(config);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// With no favorites the options menu is emptied.
		if (videoIds.size() == 0) {
			menu.clear();
		}
	}

	/**
	 * Builds a new adapter on each call over the current static list, so the rows reflect whatever
	 * list episodes holds at that moment.
	 */
	private void populateList() {

		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);

		adapter = new FavoritesAdapter(getActivity(), episodes,
		    new FavoritesAdapter.ItemClickListener() {
			    @Override
			    public void onItemClick(View view, int position) {
				    // Opens EpisodePlay with the video id and its description as extras, read from
				    // the shown list at the clicked position.
				    String id = episodes.get(position).getId();
				    Intent intent = new Intent(getActivity(), EpisodePlay.class);
				    intent.putExtra("episode", id);
				    intent.putExtra("episodeSynopsis", episodes
				        .get(position).getSynopsis());
				    startActivity(intent);
			    }
		    });

		recyclerView.setAdapter(adapter);
		recyclerView.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);
	}

	public List<Episode> getEpisodes() {
		return episodes;
	}

	/**
	 * Writes the static list, so every instance sees the new value; only this instance is marked
	 * as loaded.
	 */
	public void setEpisodes(List<Episode> episodes) {
		this.episodes = episodes;
		dataLoaded = true;
	}

	/**
	 * Filtering runs asynchronously, and results reach the list through the adapter's
	 * publishResults.
	 */
	public void filterEpisodes(String text) {
		// The adapter is created in populateList; until then there is nothing to filter.
		if (adapter != null) {
			adapter.getFilter().filter(text);
		}
	}

}
