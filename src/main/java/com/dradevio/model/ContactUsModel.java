/*
 * Read-only holder that Gson fills from the keys named in each @SerializedName; with no setters,
 * the values change only by parsing. A key absent from the JSON leaves its getter returning null,
 * and each getter hands back the string exactly as received.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The office details under "node"; any value may hold HTML.
 */
public class ContactUsModel implements Serializable {
    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("contact")
    @Expose
    private String contact;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("website")
    @Expose
    private String website;

    public String getCategoryName() {
        return categoryName;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}
