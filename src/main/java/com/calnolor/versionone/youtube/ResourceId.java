package com.calnolor.versionone.youtube;

import com.google.a.a.c;

/**
 * No setter; videoId stays null unless filled from outside this class.
 */
public class ResourceId {

    @c(a = "videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
