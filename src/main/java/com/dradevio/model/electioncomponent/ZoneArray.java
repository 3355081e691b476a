/*
 * Gson model for one zone: a zone name, two integer totals, and the SeatArray entries read from
 * "seat_array".
 */
package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZoneArray implements Serializable {
    @SerializedName("zone")
    @Expose
    private String zone;
    /**
     * The totals are boxed Integers, so a missing key leaves null, and unboxing that null to int
     * throws NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("total_seats")
    @Expose
    private Integer totalSeats;
    /**
     * Stays null rather than empty when "seat_array" is absent from the payload.
     */
    @SerializedName("seat_array")
    @Expose
    private List<SeatArray> seatArray = null;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public List<SeatArray> getSeatArray() {
        return seatArray;
    }

    public void setSeatArray(List<SeatArray> seatArray) {
        this.seatArray = seatArray;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalSeats() {
        return totalSeats;
    }

    public void setTotalSeats(Integer totalSeats) {
        this.totalSeats = totalSeats;
    }
}
