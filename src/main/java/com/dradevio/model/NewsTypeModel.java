/*
 * One news section as Gson maps it: a "more news" value, a section name, a view type string and
 * the section's list of NewsData items.
 */
package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsTypeModel implements Serializable {
    /**
     * The JSON key contains a space, so only the annotation can map it to a Java field.
     */
    @SerializedName("more news")
    @Expose
    private String moreNews;

    @SerializedName("section_name")
    @Expose
    private String sectionName;

    /**
     * Kept as a raw string; any branching on layout type has to compare the text itself.
     */
    @SerializedName("view_type")
    @Expose
    private String viewType;

    @SerializedName("data")
    @Expose
    private List<NewsData> newsData = null;

    public String getMoreNews() {
        return moreNews;
    }

    public void setMoreNews(String moreNews) {
        this.moreNews = moreNews;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public List<NewsData> getNewsData() {
        return newsData;
    }

    public void setNewsData(List<NewsData> newsData) {
        this.newsData = newsData;
    }
}
