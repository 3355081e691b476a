/*
 * Holds app-wide constants as interface fields, which are implicitly public static final: string
 * keys, theme and text size codes, connectivity status strings, view type codes, config response
 * ids and tokens marked with @@. Other code compares these values by equality; for example,
 * showBottomDialog compares the stored theme against DAY_THEME. Changing a value therefore stops
 * matching data already saved or sent under the old one.
 */
package com.dradevio.utils;

public interface AppConstants {

    // IBC Store URL
    String IBC_STORE_URL = "https://play.google.com/store/apps/details?id=ww.ibc24.in";

    String API_VERSION = "config_api?version=1.1";

    String DUMMY_URL = "http://www.culturalindia.net/iliimages/Taj-Mahal-ili-53-img-1.jpg";

    /**
     * Computed in int arithmetic as 4 * 60 * 60 * 1000 = 14,400,000, which fits in an int before
     * it is widened to long.
     */
    long FOUR_HOURS = 4 * 60 * 60 * 1000;

    int SPLASH_SCREEN_HANDLER_DELAY = 3000;

    /**
     * showBottomDialog treats any stored theme other than DAY_THEME as the dark one, so
     * NIGHT_THEME is never checked there directly.
     */
    int DAY_THEME = 0;
    int NIGHT_THEME = 1;

    int SMALL_TEXT_SIZE = 14;
    int MEDIUM_TEXT_SIZE = 16;
    int LARGE_TEXT_SIZE = 18;

    String INTERNET_CONNECTED = "internet_connected";
    String INTERNET_NOT_CONNECTED = "internet_not_connect";
    String INTERNET_CONNECTIVITY_CHANGED = "internet_connectivity_changed";

    /**
     * This pair and the navigation pair below both reuse 0 and 1, so a code only has meaning
     * together with the set it belongs to.
     */
    int TYPE_HEADER = 0;
    int TYPE_ITEM = 1;

    int TYPE_NAVIGATION_FOOTER_ITEMS = 0;
    int TYPE_NAVIGATION_CATEGORIES_ITEM = 1;

    String KEY_SECTION_NAME = "section_name";

    String KEY_TABLE_NAME = "table_name";

    String KEY_TAB = "tab_data";

    String TOOLBAR_NAME = "toolbarName";
    String KEY_NEWS_DETAIL_MODEL = "news_data_object";
    String KEY_MORE_NEWS = "more_news";
    String KEY_NEWS_TITLE = "newstitlekey";
    String KEY_IMAGE_URL = "imagekey";
    String KEY_SOCIAL_SHARING_URL = "socialsharingkey";
    String KEY_VIDEO_DETAILS = "video_details";
    String KEY_VIDEO_ID = "video_id";
    String KEY_VIDEO_LAST_MODIFIED = "last_modified";
    String KEY_LOGIN = "Key_login";
    String KEY_REGISTER = "key_register";

    String PUSH_NOTIFICATION_VALUE = "datainIntent";

    String URL_TO_LOAD = "url";

    String POSITION = "position";
    String KEY_MESSAGE = "message";
    String SEARCH_TERM_KEY = "searchTermkey";

    String BACK_PRESSED = "back_pressed";
    String PUSH_NOTIIFICATION_INTENT = "push_notification_intent";

    int[] EMPTY_STATE_SET = {};
    int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded};
    /**
     * Index 0 gives the empty state set and index 1 the set holding android.R.attr.state_expanded,
     * so an expanded flag maps directly as expanded ? 1 : 0.
     */
    int[][] GROUP_STATE_SETS = {
            EMPTY_STATE_SET, // 0
            GROUP_EXPANDED_STATE_SET // 1
    };

    String NOTIFICATION_ID = "17";

    String CATEGORY_NOTIFICATION = "नोटिफिकेशन";
    String DEEP_LINK_CATEGORY_NAME = "न्यूज़";
    String NOTIFICATION_HUB_ID = "17";
    String HOME_ID = "16";
    String NOTIFICATION_HUB_CATEGORY_NAME = "नोटिफिकेशन";

    float SEARCH_SUGGESTION_TEXT_SIZE = 13.0f;

    String KEY_LIVE_TV_URL = "live_tv";
    String KEY_LIVE_TV_SHARE_URL = "live_tv_share";


    // Config Response Id values.
    String CONFIG_CATEGORY_ID = "1";
    String CONFIG_SEARCH_ID = "2";
    String CONFIG_LIVETV_ID = "3";
    String CONFIG_CONTACTUS_ID = "4";
    String CONFIG_NOTIIFCATION_HUB_ID = "5";
    String CONFIG_PRIVACY_POLICY_ID = "6";
    String CONFIG_TERMS_ID = "7";
    String CONFIG_NEWS_DETAIL_URL = "8";

    String REGISTER_VALUE = "register";
    String LOGIN_VALUE = "login";

    /**
     * These three tokens have @@ on both sides, unlike the plain keys around them.
     */
    String OFFSET = "@@offset@@";
    String LIMIT = "@@limit@@";
    String NEWS_ID = "@@news_id@@";
    String PAGE_URL = "page_url";

}
