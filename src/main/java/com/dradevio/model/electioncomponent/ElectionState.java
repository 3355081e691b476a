package com.dradevio.model.electioncomponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One state's result. Serializable, since it travels as the "state_model" argument.
 */
public class ElectionState implements Serializable {
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Integer rather than int, so a missing key stays null.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("total_seats")
    @Expose
    private Integer totalSeats;
    @SerializedName("seat_array")
    @Expose
    private List<SeatArray> seatArray = null;
    /**
     * The page index set by the pager; not part of the JSON.
     */
    private int position;

    public String getState() {
        return state;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalSeats() {
        return totalSeats;
    }

    public List<SeatArray> getSeatArray() {
        return seatArray;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
