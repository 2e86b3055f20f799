/*
 * Gson target for one playlist item object; only its snippet key is mapped.
 */
package com.calnolor.versionone.youtube;

import com.google.gson.annotations.SerializedName;

public class PlaylistItem {

    @SerializedName("snippet")
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }
}
