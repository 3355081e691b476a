/*
 * Per-application ad settings from the config JSON: an app id, an application type, banner and
 * interstitial ids and a frequency. Gson fills the fields, and accessors only expose them.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Others implements Serializable {

    /**
     * The JSON keys mix capitalisation ("AppId", "BannerAdId", "applicationType"). Gson matches
     * them case-sensitively, so each name must stay exactly as written.
     */
    @SerializedName("AppId")
    @Expose
    private String appId;

    @SerializedName("applicationType")
    @Expose
    private String applicationType;

    @SerializedName("BannerAdId")
    @Expose
    private String bannerAdId;

    @SerializedName("InterstitialId")
    @Expose
    private String interstitialId;

    /**
     * Boxed Integer, so a missing "Frequency" key leaves null rather than 0.
     */
    @SerializedName("Frequency")
    @Expose
    private Integer frequency;

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
}
