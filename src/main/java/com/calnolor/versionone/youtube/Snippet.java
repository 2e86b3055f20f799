package com.calnolor.versionone.youtube;

import com.google.a.a.c;

/**
 * Nothing here assigns the fields, so every getter may return null; callers should check.
 */
public class Snippet {

    @c(a = "title")
    private String title;

    @c(a = "description")
    private String description;

    @c(a = "thumbnails")
    private Thumbnails thumbnails;

    @c(a = "resourceId")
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
