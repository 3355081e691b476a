/*
 * Gson model for one seat entry with a title, a seat count and a colour code, all kept as raw
 * strings.
 */
package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeatArray implements Serializable {
    /**
     * The annotation value "tittle", not the field name, decides which JSON key fills this field.
     */
    @SerializedName("tittle")
    @Expose
    private String tittle;
    /**
     * The seat count is held as a String, so callers must parse it before arithmetic, and a
     * non-numeric value fails there rather than during deserialization.
     */
    @SerializedName("seat_count")
    @Expose
    private String seatCount;
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(String seatCount) {
        this.seatCount = seatCount;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
