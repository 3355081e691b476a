package com.dradevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One article: an item of a section's "data" list, or the whole body of a news-by-id reply. The
 * keys follow the columns in TableSchema.
 */
public class NewsData implements Serializable {
    @SerializedName("news_id")
    @Expose
    private String newsId;

    @SerializedName("section_name")
    @Expose
    private String sectionName;

    @SerializedName("category_name")
    @Expose
    private String category;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("detail")
    @Expose
    private String detail;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("images")
    @Expose
    private String images;

    @SerializedName("updated_time")
    @Expose
    private String updatedTime;

    @SerializedName("posted_by")
    @Expose
    private String postedBy;

    /**
     * The key keeps the capital U, as the DB column does.
     */
    @SerializedName("social_sharing_Url")
    @Expose
    private String socialSharingUrl;

    /**
     * Null, not empty, when "media" is absent.
     */
    @SerializedName("media")
    @Expose
    private List<PhotoMedia> media = null;

    /**
     * Not stored in the DB, so an item read back from a table has none.
     */
    @SerializedName("video_id")
    @Expose
    private String videoId;

    /**
     * Bookmark edit state on this device; not part of the JSON.
     */
    private boolean selected;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }

    public String getSocialSharingUrl() {
        return socialSharingUrl;
    }

    public void setSocialSharingUrl(String socialSharingUrl) {
        this.socialSharingUrl = socialSharingUrl;
    }

    public List<PhotoMedia> getMedia() {
        return media;
    }

    public void setMedia(List<PhotoMedia> media) {
        this.media = media;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
