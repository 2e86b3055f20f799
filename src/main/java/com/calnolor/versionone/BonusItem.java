/*
 * Holds one bonus video entry: a drawable resource id, a display title, a video id and synopsis
 * text. The setters fill it, and the list adapter and the tap handler read it. The fields stay 0
 * or null until set.
 */
package com.calnolor.versionone;

public class BonusItem {
    private int imageResId;
    private String title;
    private String youtubeId;
    private String synopsis;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setYoutubeId(String id) {
        youtubeId = id;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setSynopsis(String s) {
        synopsis = s;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
