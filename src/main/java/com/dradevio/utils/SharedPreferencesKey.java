/*
 * String keys for values stored in shared preferences; for example, showBottomDialog reads
 * SELECTED_THEME through SaveSharedPref with DAY_THEME as the default. Renaming a key leaves data
 * saved under the old name unread, so reads fall back to their defaults.
 */
package com.dradevio.utils;

public interface SharedPreferencesKey {

    String CONFIG_KEY = "config_response";
    String TABS_KEY = "tabs_response";

    String APP_LOGIN_DATE = "applogindate";
    String APP_CURRENT_DATE = "appcurrentdate";
    String SHOW_NEVER = "show_never";
    String RATING_DIALOG_KEY = "RatingDialogKey";
    String FIRST_LAUNCH = "first_launch";
    String SELECTED_THEME = "selected_theme";
    String SELECTED_FONT_SIZE = "selected_font_size";
    String ADMOBS_APP_ID = "admobs_app_id";
    String ADMOBS_BANNER_ID = "admobs_banner_id";
    String ADMOBS_INTERSTITIAL_ID = "admobs_interstitial_id";
    String ADMOBS_FREQUENCY = "admobs_frequency";
    String SEARCH_KEY = "search_key";
    String ELECTION_URL = "election_url";
    String ELECTION_API_HIT_FREQUENCY = "election_api_hit_frequency";
    String ELECTION_ZONE_CHANGE_FREQUENCY = "election_zone_change_frequency";
}
