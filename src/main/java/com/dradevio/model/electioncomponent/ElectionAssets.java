/*
 * Gson model for the election "assets" object: five ElectionState slots read from the keys STATE1
 * to STATE5, two ZoneSection slots from LEFTZONE_SEC_1 and LEFTZONE_SEC_2, and a list of VipZone
 * entries from VIPZONE. Each field is filled from the JSON key named in its @SerializedName, not
 * from its Java name. @Expose only has an effect when Gson is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ElectionAssets implements Serializable {
    @SerializedName("STATE1")
    @Expose
    private ElectionState state1;
    @SerializedName("STATE2")
    @Expose
    private ElectionState state2;
    @SerializedName("STATE3")
    @Expose
    private ElectionState state3;
    @SerializedName("STATE4")
    @Expose
    private ElectionState state4;
    @SerializedName("STATE5")
    @Expose
    private ElectionState state5;
    @SerializedName("LEFTZONE_SEC_1")
    @Expose
    private ZoneSection leftZoneSec1;
    @SerializedName("LEFTZONE_SEC_2")
    @Expose
    private ZoneSection leftZoneSec2;
    /**
     * Field initializers run before Gson fills the fields, so this stays null when the payload has
     * no VIPZONE key; callers must null-check it before iterating.
     */
    @SerializedName("VIPZONE")
    @Expose
    private List<VipZone> vipZone = null;

    /**
     * Accessors only read or replace the deserialized objects, so each getter returns null for a
     * key that was missing from the payload.
     */
    public ElectionState getsTATE1() {
        return state1;
    }

    public void setsTATE1(ElectionState state1) {
        this.state1 = state1;
    }

    public ElectionState getsTATE2() {
        return state2;
    }

    public void setsTATE2(ElectionState state2) {
        this.state2 = state2;
    }

    public ElectionState getsTATE3() {
        return state3;
    }

    public void setsTATE3(ElectionState state3) {
        this.state3 = state3;
    }

    public ElectionState getsTATE4() {
        return state4;
    }

    public void setsTATE4(ElectionState state4) {
        this.state4 = state4;
    }

    public ElectionState getsTATE5() {
        return state5;
    }

    public void setsTATE5(ElectionState state5) {
        this.state5 = state5;
    }

    public ZoneSection getlEFTZONESEC1() {
        return leftZoneSec1;
    }

    public void setlEFTZONESEC1(ZoneSection leftZoneSec1) {
        this.leftZoneSec1 = leftZoneSec1;
    }

    public ZoneSection getlEFTZONESEC2() {
        return leftZoneSec2;
    }

    public void setlEFTZONESEC2(ZoneSection leftZoneSec2) {
        this.leftZoneSec2 = leftZoneSec2;
    }

    public List<VipZone> getvIPZONE() {
        return vipZone;
    }

    public void setvIPZONE(List<VipZone> vipZone) {
        this.vipZone = vipZone;
    }
}
