/*
 * Gson target whose only mapped value is the url string.
 */
package com.calnolor.versionone.youtube;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
