package com.calnolor.versionone.youtube;

import com.google.a.a.c;

/**
 * No setter; medium stays null unless filled from outside this class.
 */
public class Thumbnails {

    @c(a = "medium")
    private Thumbnail medium;

    public Thumbnail getMedium() {
        return medium;
    }
}
