package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category of the "node" list: id "16" is the home feed, "17" the notifications, any other a
 * news list. Serializable only, since it travels as the "tab_data" extra.
 */
public class TabModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * May hold the @@limit@@ and @@offset@@ placeholders.
     */
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("logo_hover")
    @Expose
    private String logoHover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoHover() {
        return logoHover;
    }
}
