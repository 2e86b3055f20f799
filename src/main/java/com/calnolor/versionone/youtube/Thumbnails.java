/*
 * Maps only the medium entry of a thumbnails object; other keys are ignored.
 */
package com.calnolor.versionone.youtube;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("medium")
    private Thumbnail medium;

    public Thumbnail getMedium() {
        return medium;
    }
}
