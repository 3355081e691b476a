/*
 * Gson fills the zone list from "zone_array"; with no setter it changes only by parsing, and it
 * stays null, not empty, when the key is absent.
 */
package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The zones of one left-hand zone section.
 */
public class ZoneSection implements Serializable {
    @SerializedName("zone_array")
    @Expose
    private List<ZoneArray> zoneArray = null;

    public List<ZoneArray> getZoneArray() {
        return zoneArray;
    }
}
