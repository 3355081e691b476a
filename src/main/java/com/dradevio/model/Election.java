/*
 * Election settings read from the config JSON: a page value, a URL and two frequency values. Gson
 * fills the fields through their serialized names, and getters and setters only expose them.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Election implements Serializable {
    /**
     * Integer fields rather than int, so a key missing from the JSON leaves null. Unboxing such a
     * null into an int throws NullPointerException.
     */
    @SerializedName("election_page")
    @Expose
    private Integer electionPage;

    @SerializedName("election_url")
    @Expose
    private String electionUrl;

    @SerializedName("zone_change_frequency")
    @Expose
    private Integer zoneChangeFrequency;

    @SerializedName("api_hit_frequency")
    @Expose
    private Integer apiHitFrequency;

    public Integer getElectionPage() {
        return electionPage;
    }

    public void setElectionPage(Integer electionPage) {
        this.electionPage = electionPage;
    }

    public String getElectionUrl() {
        return electionUrl;
    }

    public void setElectionUrl(String electionUrl) {
        this.electionUrl = electionUrl;
    }

    public Integer getZoneChangeFrequency() {
        return zoneChangeFrequency;
    }

    public void setZoneChangeFrequency(Integer zoneChangeFrequency) {
        this.zoneChangeFrequency = zoneChangeFrequency;
    }

    public Integer getApiHitFrequency() {
        return apiHitFrequency;
    }

    public void setApiHitFrequency(Integer apiHitFrequency) {
        this.apiHitFrequency = apiHitFrequency;
    }
}
