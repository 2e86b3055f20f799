package com.calnolor.versionone.youtube;

import com.google.a.a.c;

/**
 * No setter; snippet stays null unless filled from outside this class.
 */
public class PlaylistItem {

    @c(a = "snippet")
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }
}
