/*
 * Gson model for one entry of the VIPZONE list in ElectionAssets. It holds state, area, party and
 * VIP name strings plus a party logo, an image name and a status. Each value is copied from the
 * JSON key in its @SerializedName.
 */
package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipZone implements Serializable {
    @SerializedName("STATE_NAME_H")
    @Expose
    private String stateNameH;
    @SerializedName("AREA_NAME_H")
    @Expose
    private String areaNameH;
    @SerializedName("PARTY_NAME_H")
    @Expose
    private String partyNameH;
    /**
     * Gson matches keys case-sensitively, so the mixed-case keys "Partylogo", "imageName" and
     * "Cg_Status" must be kept exactly as written here or these fields stay null.
     */
    @SerializedName("Partylogo")
    @Expose
    private String partylogo;
    @SerializedName("VIP_NAME_H")
    @Expose
    private String vipNameH;
    @SerializedName("imageName")
    @Expose
    private String imageName;
    @SerializedName("Cg_Status")
    @Expose
    private String cgStatus;

    /**
     * Getters and setters only read or replace the stored strings; any key missing from the
     * payload leaves its field null.
     */
    public String getsTATENAMEH() {
        return stateNameH;
    }

    public void setsTATENAMEH(String stateNameH) {
        this.stateNameH = stateNameH;
    }

    public String getaREANAMEH() {
        return areaNameH;
    }

    public void setaREANAMEH(String areaNameH) {
        this.areaNameH = areaNameH;
    }

    public String getpARTYNAMEH() {
        return partyNameH;
    }

    public void setpARTYNAMEH(String partyNameH) {
        this.partyNameH = partyNameH;
    }

    public String getPartylogo() {
        return partylogo;
    }

    public void setPartylogo(String partylogo) {
        this.partylogo = partylogo;
    }

    public String getvIPNAMEH() {
        return vipNameH;
    }

    public void setvIPNAMEH(String vipNameH) {
        this.vipNameH = vipNameH;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCgStatus() {
        return cgStatus;
    }

    public void setCgStatus(String cgStatus) {
        this.cgStatus = cgStatus;
    }
}
