/*
 * Force-update flags and current version numbers for Android and iOS, filled by Gson from the
 * "updates" object of the config response. The four fields are read and written only through plain
 * accessors.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Primitive fields, so absent keys read as 0 and 0.0. A missing value cannot be told apart from
 * zero.
 */
public class Updates implements Serializable {
    /**
     * Held as an int flag straight from "force_update_android"; its meaning is set by whichever
     * code reads it.
     */
    @SerializedName("force_update_android")
    @Expose
    private int forceUpdateAndroid;

    /**
     * Stored as a double, so a JSON value of 1.10 is read as 1.1 and cannot be told apart from
     * 1.1. A version such as 1.2.3 is not a valid number and cannot be read into this field.
     */
    @SerializedName("android_current_version")
    @Expose
    private double androidCurrentVersion;

    @SerializedName("force_update_ios")
    @Expose
    private int forceUpdateIos;

    /**
     * Held as a double like the Android version, with the same numeric reading.
     */
    @SerializedName("ios_current_version")
    @Expose
    private double iosCurrentVersion;

    public int getForceUpdateAndroid() {
        return forceUpdateAndroid;
    }

    public void setForceUpdateAndroid(int forceUpdateAndroid) {
        this.forceUpdateAndroid = forceUpdateAndroid;
    }

    public double getAndroidCurrentVersion() {
        return androidCurrentVersion;
    }

    public void setAndroidCurrentVersion(double androidCurrentVersion) {
        this.androidCurrentVersion = androidCurrentVersion;
    }

    public int getForceUpdateIos() {
        return forceUpdateIos;
    }

    public void setForceUpdateIos(int forceUpdateIos) {
        this.forceUpdateIos = forceUpdateIos;
    }

    public double getIosCurrentVersion() {
        return iosCurrentVersion;
    }

    public void setIosCurrentVersion(double iosCurrentVersion) {
        this.iosCurrentVersion = iosCurrentVersion;
    }
}
