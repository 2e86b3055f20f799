package com.calnolor.versionone.youtube;

import com.google.a.a.c;

/**
 * No setter; url stays null unless filled from outside this class.
 */
public class Thumbnail {

    @c(a = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
