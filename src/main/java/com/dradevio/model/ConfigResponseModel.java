/*
 * Holds the app configuration response as Gson maps it from JSON: a key string, a list of config
 * entries, ad settings in Others, and the nested Updates and Election objects. Each field is a
 * plain getter and setter pair.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigResponseModel implements Serializable {
    @SerializedName("YOUTUBE_API_KEY")
    @Expose
    private String youtubeApiKey;

    /**
     * Both lists start as null and stay null when their key is absent from the JSON, so check
     * before iterating.
     */
    @SerializedName("config_api")
    @Expose
    private List<ConfigModel> configApi = null;

    @SerializedName("others")
    @Expose
    private List<Others> others = null;

    /**
     * Nested objects are null when their key is missing.
     */
    @SerializedName("updates")
    @Expose
    private Updates updates;

    @SerializedName("election")
    @Expose
    private Election election;

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public void setYoutubeApiKey(String youtubeApiKey) {
        this.youtubeApiKey = youtubeApiKey;
    }

    public List<ConfigModel> getConfigApi() {
        return configApi;
    }

    public void setConfigApi(List<ConfigModel> configApi) {
        this.configApi = configApi;
    }

    public List<Others> getOthers() {
        return others;
    }

    public void setOthers(List<Others> others) {
        this.others = others;
    }

    public Updates getUpdates() {
        return updates;
    }

    public void setUpdates(Updates updates) {
        this.updates = updates;
    }

    public Election getElection() {
        return election;
    }

    public void setElection(Election election) {
        this.election = election;
    }
}
