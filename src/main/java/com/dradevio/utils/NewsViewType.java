/*
 * Pairs each kind of news entry with a text tag and an int; the ints run from 0 to 7 in
 * declaration order, so getValue() equals ordinal().
 */
package com.dradevio.utils;

public enum NewsViewType {

    HERO_SHOT("hero shot", 0), NEWS("news", 1), PHOTO("photo", 2), POLL("poll", 3), VIDEO("videos", 4),
    BREAKING_NEWS("breaking news", 5), IMAGESCROLLER("img_scroller", 6), ELECTION("election_banner",7);

    private String type;
    private int value;

    NewsViewType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getNewsType() {
        return type;
    }

    public int getValue() {
        return value;
    }


}
