/*
 * Lists saved favorite videos in a RecyclerView and supports title search through a Filter.
 * episodes is the list currently shown and allEpisodes the full set. Both start as the list passed
 * in, and the filter swaps episodes for a matched subset or back to allEpisodes. Each row opens
 * its video through the ItemClickListener, and its menu button offers removal from both the
 * FavoritesDatabase and the list, or sharing a link to the app.
 */
package com.calnolor.versionone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter implements
    Filterable {
	/**
	 * The empty default is always replaced in the constructor.
	 */
	private List<Episode> episodes = Collections.emptyList();
	private List<Episode> allEpisodes;
	private Context context;
	private ItemClickListener listener;
	private FavoritesDatabase database;
	/**
	 * Holds the last bound episode, shared by all rows; the remove handler reloads it from its own
	 * position rather than relying on this value.
	 */
	Episode currentEpisode;
	FavoritesFilter filter;

	public FavoritesAdapter(Context context, List<Episode> episodes,
	    ItemClickListener listener) {
		super();
		this.context = context;
		this.episodes = episodes;
		// Same list object as episodes; while no filter result has been published, removing a row
		// also removes it from allEpisodes.
		allEpisodes = episodes;
		this.listener = listener;
		database = new FavoritesDatabase(context);
	}

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	class FavoritesViewHolder extends RecyclerView.ViewHolder
	    implements View.OnClickListener {

		TextView title;
		ImageView icon;
		ProgressBar progress;
		ImageButton menuButton;

		public FavoritesViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.EpisodeIcon);
			title = (TextView) view.findViewById(R.id.EpisodeTitle);
			progress = (ProgressBar) view.findViewById(R.id.progressBar);
			menuButton = (ImageButton) view
			    .findViewById(R.id.contextMenuButton);
			// The holder's own click handling is replaced in onBindViewHolder, which sets a new
			// listener on itemView; the menu button gets its listener only there.
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}

	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return episodes == null ? 0 : episodes.size();
	}

	public FavoritesViewHolder createHolder(ViewGroup parent,
	    int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
		    R.layout.single_row_favorites, parent, false);
		return new FavoritesViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
	    final int position) {
		// The cast holds because onCreateViewHolder always returns a FavoritesViewHolder.
		onBindViewHolder((FavoritesViewHolder) viewHolder, position);
	}

	public void onBindViewHolder(final FavoritesViewHolder holder,
	    final int position) {
		currentEpisode = episodes.get(position);
		holder.title.setText(currentEpisode.getTitle());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onItemClick(view, position);
			}
		});

		holder.menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu menu = new PopupMenu(context, v);
				menu.inflate(R.menu.favorites_context_menu);
				menu.show();

				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.removefromFav:
							// Position is the one captured at bind time; after a removal, later
							// rows are rebound by notifyItemRangeChanged, so their captured
							// positions move down by one.
							currentEpisode = episodes.get(position);
							String videoId = currentEpisode.getId();
							database.removeFavorite(videoId);
							// The database row is deleted first, then the list entry, so both drop
							// the same id.
							episodes.remove(position);
							notifyItemRemoved(position);
							// Rebinds every row after the removed one. Example: with 5 rows,
							// removing position 1 makes getItemCount 4, so positions 1 to 3 are
							// rebound with their new indexes.
							notifyItemRangeChanged(position, getItemCount() - position);
							MainActivity.viewPager.setCurrentItem(0);
							Toast.makeText(context, "Removed from Favorites.",
							    Toast.LENGTH_SHORT).show();
							return true;
						case R.id.share:
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent
							    .putExtra(Intent.EXTRA_TEXT,
							        "Watch old and classic TV series & more in the app 'Retro' at: https://play.google.com/store/apps/details?id=com.example.retro");
							sendIntent.setType("text/plain");
							// Needed because context may not be an Activity, and starting an
							// activity from such a context requires a new task.
							sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(sendIntent);
							return true;
						default:
							break;
						}
						return false;
					}
				});
			}
		});

		ImageLoader.getInstance().displayImage(
		    episodes.get(position).getThumbnailUrl(),
		    holder.icon, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

			    @Override
			    public void onLoadingStarted(String imageUri, View view) {
				    holder.progress.setVisibility(View.VISIBLE);
			    }

			    @Override
			    public void onLoadingComplete(String imageUri, View view,
			        Bitmap loadedImage) {
				    holder.progress.setVisibility(View.GONE);
			    }

			    @Override
			    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				    holder.progress.setVisibility(View.GONE);
			    }

			    @Override
			    public void onLoadingCancelled(String imageUri, View view) {
				    holder.progress.setVisibility(View.GONE);
			    }
		    });
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	    int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public Filter getFilter() {
		// Created once and reused for later searches.
		if (filter == null) {
			filter = new FavoritesFilter();
		}
		return filter;
	}

	private class FavoritesFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Filter.FilterResults result = new Filter.FilterResults();
			if (constraint != null && constraint.length() > 0) {
				ArrayList<Episode> filteredItems = new ArrayList<Episode>();

				for (int i = 0, l = allEpisodes.size(); i < l; i++) {
					Episode p = allEpisodes.get(i);
					if (p.getTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
						filteredItems.add(p);
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			}
			else {
				result.count = allEpisodes.size();
				result.values = allEpisodes;
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
		    FilterResults results) {
			// Runs on the UI thread after filtering; episodes becomes either the new matched list
			// or allEpisodes itself.
			episodes = (ArrayList<Episode>) results.values;
			// Stores the filtered list in the shared favorites list
			FavoritesFragment fragment = new FavoritesFragment();
			// FavoritesFragment's episodes field is static, so this write reaches the list shared
			// by every fragment instance; the dataLoaded flag it sets belongs to this new instance
			// only.
			fragment.setEpisodes(episodes);
			notifyDataSetChanged();
		}
	}
}
