/*
 * Shows series as rows with an image, a title and an episode count. onCreateViewHolder inflates
 * single_row into a SeriesViewHolder, and onBindViewHolder fills it from the SeriesItem at that
 * position.
 */
package com.calnolor.versionone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter {
	private List<SeriesItem> series = Collections.emptyList();
	private LayoutInflater inflater;

	public SeriesAdapter(Context context, List<SeriesItem> series) {
		super();
		// The inflater is taken once from the constructor's context and reused for every row.
		inflater = LayoutInflater.from(context);
		this.series = series;

	}

	class SeriesViewHolder extends RecyclerView.ViewHolder {

		ImageView icon;
		TextView title;
		TextView episodeCountText;

		public SeriesViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.listIcon);
			title = (TextView) view.findViewById(R.id.listText);
			episodeCountText = (TextView) view.findViewById(R.id.listEpi);
		}
	}

	@Override
	public int getItemCount() {
		return series.size();
	}

	public SeriesViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.single_row, parent, false);
		return new SeriesViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because onCreateViewHolder always builds a SeriesViewHolder.
		onBindViewHolder((SeriesViewHolder) viewHolder, position);
	}

	public void onBindViewHolder(SeriesViewHolder holder, int position) {
		SeriesItem current = series.get(position);
		// The image is an Android resource id, not a URL, so no loading step or spinner is needed.
		holder.icon.setImageResource(current.getImageResource());
		holder.title.setText(current.getTitle());
		// A count of 12 shows as "12 Episodes".
		holder.episodeCountText.setText(current.getEpisodeCount() + " Episodes");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
