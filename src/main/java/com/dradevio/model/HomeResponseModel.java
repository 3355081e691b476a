/*
 * A category name plus its list of news sections, mapped by Gson from the JSON.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeResponseModel implements Serializable {
    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * The JSON key "node" fills this list, one NewsTypeModel per section.
     */
    @SerializedName("node")
    @Expose
    private List<NewsTypeModel> newsTypeList = null;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<NewsTypeModel> getNewsTypeList() {
        return newsTypeList;
    }

    public void setNewsTypeList(List<NewsTypeModel> newsTypeList) {
        this.newsTypeList = newsTypeList;
    }
}
