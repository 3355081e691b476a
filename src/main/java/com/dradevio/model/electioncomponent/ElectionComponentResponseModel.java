/*
 * Top-level Gson model for the election response; its one field maps the JSON key "assets" to an
 * ElectionAssets and is null when that key is absent.
 */
package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElectionComponentResponseModel implements Serializable {
    @SerializedName("assets")
    @Expose
    private ElectionAssets assets;

    public ElectionAssets getAssets() {
        return assets;
    }

    public void setAssets(ElectionAssets assets) {
        this.assets = assets;
    }
}
