/*
 * Wraps the JSON "node" object as a ContactUsModel for Gson to fill.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactUsResponseModel implements Serializable {
    @SerializedName("node")
    @Expose
    private ContactUsModel contactUsModel;

    public ContactUsModel getContactUsModel() {
        return contactUsModel;
    }

    public void setContactUsModel(ContactUsModel contactUsModel) {
        this.contactUsModel = contactUsModel;
    }
}
