/*
 * Maps the JSON "node" array to a list of TabModel entries.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TabResponseModel implements Serializable {
    @SerializedName("node")
    @Expose
    private List<TabModel> mCategories = null;

    /**
     * The accessors drop the field's "m" prefix.
     */
    public List<TabModel> getCategories() {
        return mCategories;
    }

    public void setCategories(List<TabModel> categories) {
        this.mCategories = categories;
    }
}
