package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The live stream under "node": the stream URL and the page to share. Not Serializable, like its
 * wrapper.
 */
public class LiveTvData {
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("sharing_url")
    @Expose
    private String sharingUrl;

    public String getUrl() {
        return url;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }
}
