/*
 * Holds what Gson reads from a snippet object: title and description text plus nested thumbnails
 * and resourceId objects. Any key missing from the JSON leaves its field null.
 */
package com.calnolor.versionone.youtube;

import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    @SerializedName("resourceId")
    private ResourceId resourceId;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }
}
