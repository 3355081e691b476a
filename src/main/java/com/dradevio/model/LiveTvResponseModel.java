/*
 * Wraps the JSON "node" object as LiveTvData; unlike its sibling models, it does not implement
 * Serializable.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveTvResponseModel {
    @SerializedName("node")
    @Expose
    private LiveTvData liveTvData;

    public LiveTvData getLiveTvData() {
        return liveTvData;
    }

    public void setLiveTvData(LiveTvData liveTvData) {
        this.liveTvData = liveTvData;
    }
}
