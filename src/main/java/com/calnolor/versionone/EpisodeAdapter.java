/*
 * Shows a playlist's videos in a RecyclerView, one row per PlaylistItem with its title, a medium
 * thumbnail and a progress spinner. onCreateViewHolder inflates a row and wraps it in
 * EpisodeViewHolder, and onBindViewHolder fills it. Binding attaches a row click that reports the
 * position to the ItemClickListener. It also attaches a menu button whose popup can share the
 * video or save its id as a favorite. Favorites are written through a FavoritesDatabase the
 * adapter opens on its own context.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.versionone.youtube.PlaylistItem;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter {
	private List<PlaylistItem> episodes;
	private Context context;
	private ItemClickListener listener;
	private FavoritesDatabase database;

	/**
	 * The given list is stored directly, and its order fixes the position passed to the listener.
	 */
	public EpisodeAdapter(Context context, List<PlaylistItem> episodes,
	    ItemClickListener listener) {
		super();
		this.context = context;
		this.episodes = episodes;
		this.listener = listener;
		database = new FavoritesDatabase(context);
	}

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	public class EpisodeViewHolder extends RecyclerView.ViewHolder implements
	    View.OnClickListener {

		private TextView title;
		private ImageView icon;
		private ProgressBar progress;
		private ImageButton menuButton;

		public EpisodeViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.EpisodeIcon);
			title = (TextView) view.findViewById(R.id.EpisodeTitle);
			progress = (ProgressBar) view.findViewById(R.id.progressBar);
			menuButton = (ImageButton) view.findViewById(R.id.contextMenuButton);
			// These listeners are replaced for every bound row, because onBindViewHolder sets new
			// click listeners on both the item view and the menu button.
			menuButton.setOnClickListener(this);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contextMenuButton:
				break;
			}
		}

	}

	@Override
	public int getItemCount() {
		// If episodes is null the size call throws, the trace is printed and -1 is returned;
		// otherwise the list size is returned.
		int size = -1;
		try {
			size = episodes.size();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public EpisodeViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
		    R.layout.single_row_episodes, parent, false);
		return new EpisodeViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		// The cast holds because onCreateViewHolder always builds an EpisodeViewHolder through
		// createHolder.
		onBindViewHolder((EpisodeViewHolder) viewHolder, position);
	}

	public void onBindViewHolder(final EpisodeViewHolder holder,
	    final int position) {
		// Fetched once and captured by the click listeners below, along with position, so a click
		// acts on the item bound at this position.
		final PlaylistItem playlistItem = episodes.get(position);
		
		holder.title.setText(playlistItem.getSnippet().getTitle());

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
				menu.inflate(R.menu.tvseries_context_menu);
				menu.show();
				
				// The listener is attached right after show(); menu item clicks come later from
				// the user, so none are missed.
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.share:
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							// The shared text joins the video title and a YouTube watch link built
							// from the video id.
							sendIntent.putExtra(Intent.EXTRA_TEXT,
							    "Watch " + playlistItem.getSnippet().getTitle() + " now: https://www.youtube.com/watch?v="
							        + playlistItem.getSnippet().getResourceId().getVideoId()
							        + "\nFor more such episodes & old TV series download the app 'Retro' at: https://play.google.com/store/apps/details?id=com.example.retro");
							sendIntent.setType("text/plain");
							// Needed because context is whatever was passed to the constructor and
							// may not be an Activity; starting an activity from a non-Activity
							// context requires a new task.
							sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(sendIntent);
							return true;
						case R.id.savetoFav:
							// The VideoId column is UNIQUE and the insert replaces on conflict, so
							// saving the same video twice still leaves one row.
							database.addFavorite(playlistItem.getSnippet().getResourceId()
							    .getVideoId());
							MainActivity.viewPager.setCurrentItem(0);
							MainActivity.viewPager.setCurrentItem(1);
							Toast.makeText(context, "Added to Favorites.",
							    Toast.LENGTH_SHORT).show();
							return true;
						default:
							break;
						}
						// Returning false leaves unknown menu items unhandled.
						return false;
					}
				});
			}
		});
		
		// The spinner shows while the thumbnail loads and is hidden when loading completes, fails
		// or is cancelled.
		ImageLoader.getInstance().displayImage(episodes.get(position).getSnippet()
		    .getThumbnails().getMedium().getUrl(),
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
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
