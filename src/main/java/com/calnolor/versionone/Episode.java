/*
 * Plain holder for one favorite video, filled from the video API response in FavoritesFragment and
 * shown by FavoritesAdapter.
 */
package com.calnolor.versionone;

public class Episode {
	/**
	 * The video id; FavoritesAdapter passes it to removeFavorite and the fragment sends it to the
	 * player.
	 */
	private String id;
	private String thumbnailUrl;
	private String title;
	private String synopsis;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

}
