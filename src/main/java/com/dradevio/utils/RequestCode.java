/*
 * Integer request codes kept as interface fields, which are implicitly public static final, so
 * callers refer to them by name.
 */
package com.dradevio.utils;

public interface RequestCode {

    int HOME_NEWS_REQUEST_CODE = 1;
    int COMMON_NEWS_REQUEST_CODE = 2;
    int LIVE_TV_REQUEST_CODE = 3;
    int CONTACT_US_REQUEST_CODE = 4;
    int NOTIFICATION_DATA_REQUEST_CODE = 5;
    int SEARCH_DATA_REQUEST_CODE = 6;
    int NOTIFICATION_URL_DATA_REQUEST_CODE = 9;
    int CONFIG_DATA_REQUEST_CODE = 8;
    int SPLASH_ACTIVITY_GET_TAB_DATA = 1;
    int ELECTION_COMPONENT_REQUEST_CODE = 10;
}
