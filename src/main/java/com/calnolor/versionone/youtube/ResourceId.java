/*
 * Gson target holding a videoId string, left null when the key is absent.
 */
package com.calnolor.versionone.youtube;

import com.google.gson.annotations.SerializedName;

public class ResourceId {

    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
