/*
 * Data for one series row, read by SeriesAdapter for its image, title and episode count.
 */
package com.calnolor.versionone;

public class SeriesItem {
	/**
	 * An Android drawable resource id, passed to ImageView.setImageResource by SeriesAdapter.
	 */
	private int imageResource;
	private String title;
	private String playlistId;
	private int episodeCount;

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setEpisodeCount(int episodeCount) {
		this.episodeCount = episodeCount;
	}

	public int getEpisodeCount() {
		return episodeCount;
	}

	public String getPlaylistId() {
		return playlistId;
	}
}
