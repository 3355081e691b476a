/*
 * Maps each UI element to a day or a night resource: every getter passes a day id and a night id
 * to one of three private helpers, which choose between them by the saved theme integer. The
 * colour helper returns a resolved ARGB int, the drawable-id helper returns the bare resource id,
 * and the drawable helper loads the Drawable itself. Lookups go through the application instance
 * when it exists, and otherwise through the application context of the last context passed to
 * getInstance.
 */
package com.dradevio.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dradevio.R;

import java.lang.ref.WeakReference;

/**
 * Day and night colours and drawables behind one shared instance. The saved theme is read on every
 * call (DAY_THEME when nothing is saved, any other value is night), so a theme change applies to
 * the next lookup.
 */
public class ThemeUtils {

    /**
     * Created lazily on the first getInstance call and then reused for the life of the process;
     * every caller shares its mContext.
     */
    private static ThemeUtils themeUtils = null;

    /**
     * Held weakly so the shared instance does not keep an activity alive; it is read only when
     * MyApplication.getInstance() returns null.
     */
    private WeakReference<Context> mContext;

    /**
     * Each call overwrites mContext, so the most recent caller's context becomes the fallback for
     * all users.
     */
    public static ThemeUtils getInstance(Context context) {
        if (themeUtils == null)
            themeUtils = new ThemeUtils();
        // Also called from a field initializer, before the activity is attached, so the context is
        // only kept here and not used until a getter runs.
        themeUtils.mContext = new WeakReference<>(context);
        return themeUtils;
    }

    private Context getContext() {
        Context context = MyApplication.getInstance();
        if (context == null)
            context = mContext.get().getApplicationContext();
        return context;
    }

    private boolean isDayTheme(Context context) {
        return SaveSharedPref.getInstance(context).getInt(SharedPreferencesKey.SELECTED_THEME, AppConstants.DAY_THEME) == AppConstants.DAY_THEME;
    }

    private int getColor(int dayColor, int nightColor) {
        Context context = getContext();
        // ContextCompat.getColor resolves the chosen id, so callers receive a ready ARGB colour
        // rather than a resource id.
        return ContextCompat.getColor(context, isDayTheme(context) ? dayColor : nightColor);
    }

    private int getDrawableId(int dayDrawable, int nightDrawable) {
        // Only the id is chosen and nothing is loaded; the caller resolves it in its own context.
        return isDayTheme(getContext()) ? dayDrawable : nightDrawable;
    }

    private Drawable getDrawable(int dayDrawable, int nightDrawable) {
        Context context = getContext();
        // Loads the Drawable for the chosen id on every call instead of keeping one.
        return ContextCompat.getDrawable(context, isDayTheme(context) ? dayDrawable : nightDrawable);
    }

    /**
     * Each colour getter below returns a resolved int for the current theme, and every pair is
     * given day first, then night.
     */
    public int getNavRecyclerViewBackgroundColor() {
        return getColor(R.color.nav_recyclerview_bg_day, R.color.nav_recyclerview_bg_night);
    }

    public int getCustomTabLayoutBackgroundColor() {
        return getColor(R.color.custom_tablayout_bg_day, R.color.custom_tablayout_bg_night);
    }

    public int getBreakingNewsBackgroundColor() {
        return getColor(R.color.breaking_news_bg_day, R.color.breaking_news_bg_night);
    }

    public int getNavHeaderBackgroundColor() {
        return getColor(R.color.nav_header_bg_day, R.color.nav_header_bg_night);
    }

    public int getLoginOptionLayoutBackgroundColor() {
        return getColor(R.color.login_option_layout_bg_day, R.color.login_option_layout_bg_night);
    }

    public int getNavLoginButtonTextColor() {
        return getColor(R.color.nav_login_button_text_day, R.color.nav_login_button_text_night);
    }

    public int getLoginHeaderBgColor() {
        return getColor(R.color.login_header_bg_day, R.color.login_header_bg_night);
    }

    public int getTabLayoutBackgroundColor() {
        return getColor(R.color.tablayout_bg_day, R.color.tablayout_bg_night);
    }

    public int getDeleteOptionLayoutBackgroundColor() {
        return getColor(R.color.delete_option_layout_bg_day, R.color.delete_option_layout_bg_night);
    }

    public int getAddressHeadingColor() {
        return getColor(R.color.address_heading_day, R.color.address_heading_night);
    }

    public int getPhoneHeadingColor() {
        return getColor(R.color.phone_heading_day, R.color.phone_heading_night);
    }

    public int getEmailHeadingColor() {
        return getColor(R.color.email_heading_day, R.color.email_heading_night);
    }

    public int getWebsiteHeadingColor() {
        return getColor(R.color.website_heading_day, R.color.website_heading_night);
    }

    public int getContactDetailsTextColor() {
        return getColor(R.color.contact_details_text_day, R.color.contact_details_text_night);
    }

    public int getReadMoreTitleTextColor() {
        return getColor(R.color.read_more_title_text_day, R.color.read_more_title_text_night);
    }

    public int getNewsCategoryHeadingBackgroundColor() {
        return getColor(R.color.news_category_heading_bg_day, R.color.news_category_heading_bg_night);
    }

    public int getNavFooterBackgroundColor() {
        return getColor(R.color.nav_footer_bg_day, R.color.nav_footer_bg_night);
    }

    public int getNavItemSeperatorColor() {
        return getColor(R.color.nav_item_seperator_day, R.color.nav_item_seperator_night);
    }

    /**
     * LiveTvWindowService reads this once, when it adds its window, so a theme change reaches that
     * toolbar only when the window is next created.
     */
    public int getLiveTvWindowToolbarBgColor() {
        return getColor(R.color.live_tv_window_toolbar_bg_day, R.color.live_tv_window_toolbar_bg_night);
    }

    public int getScrollViewBgColor() {
        return getColor(R.color.scroll_view_bg_day, R.color.scroll_view_bg_night);
    }

    /**
     * Used as the text colour of the video title, date and details.
     */
    public int getVideoTitleTextColor() {
        return getColor(R.color.video_title_text_day, R.color.video_title_text_night);
    }

    public int getStatuBarColor() {
        return getColor(R.color.status_bar_day, R.color.status_bar_night);
    }

    public ColorStateList getFABBackgroundColor() {
        // One colour for every state, so the button keeps the same colour whether pressed or not.
        return ColorStateList.valueOf(getColor(R.color.fab_bg_day, R.color.fab_bg_night));
    }

    /**
     * These getters return drawable resource ids for the caller to set; unlike the Drawable
     * getters further down, nothing is loaded here.
     */
    public int getTextFABDrawable() {
        return getDrawableId(R.drawable.ic_text_fab_day, R.drawable.ic_text_fab_night);
    }

    public int getShareFABDrawable() {
        return getDrawableId(R.drawable.ic_share_fab_day, R.drawable.ic_share_fab_night);
    }

    public int getFavoritesUnselectedFABDrawable() {
        return getDrawableId(R.drawable.ic_favorites_unselected_fab_day, R.drawable.ic_favorites_unselected_fab_night);
    }

    public int getFavoritesSelectedFABDrawable() {
        return getDrawableId(R.drawable.ic_favorites_selected_fab_day, R.drawable.ic_favorites_selected_fab_night);
    }

    public int getFooterFavoritesBG() {
        return getDrawableId(R.drawable.ic_footer_favorites_day, R.drawable.ic_footer_favorites_night);
    }

    public int getFooterSettingBG() {
        return getDrawableId(R.drawable.ic_footer_setting_day, R.drawable.ic_footer_setting_night);
    }

    public int getFooterPrivacyPolicyBG() {
        return getDrawableId(R.drawable.ic_footer_privacy_policy_day, R.drawable.ic_footer_privacy_policy_night);
    }

    public int getSettingContactUsBG() {
        return getDrawableId(R.drawable.ic_setting_contact_us_day, R.drawable.ic_setting_contact_us_night);
    }

    public int getSettingTermsBG() {
        return getDrawableId(R.drawable.ic_setting_terms_day, R.drawable.ic_setting_terms_night);
    }

    public int getSettingShareAppBG() {
        return getDrawableId(R.drawable.ic_setting_share_app_day, R.drawable.ic_setting_share_app_night);
    }

    public int getSettingFeedbackBG() {
        return getDrawableId(R.drawable.ic_setting_feedback_day, R.drawable.ic_setting_feedback_night);
    }

    public int getSettingNotificationStatusBG() {
        return getDrawableId(R.drawable.ic_setting_notification_status_day, R.drawable.ic_setting_notification_status_night);
    }

    /**
     * A selector with a checked and an unchecked state.
     */
    public int getCheckBoxButtonDrawable() {
        return getDrawableId(R.drawable.checkbox_selector_day, R.drawable.checkbox_selector_night);
    }

    /**
     * These getters return loaded Drawables, looked up again on every call.
     */
    public Drawable getAddressHeadingDrawable() {
        return getDrawable(R.drawable.ic_address_heading_day, R.drawable.ic_address_heading_night);
    }

    public Drawable getPhoneHeadingDrawable() {
        return getDrawable(R.drawable.ic_phone_heading_day, R.drawable.ic_phone_heading_night);
    }

    public Drawable getEmailHeadingDrawable() {
        return getDrawable(R.drawable.ic_email_heading_day, R.drawable.ic_email_heading_night);
    }

    public Drawable getWebsiteHeadingDrawable() {
        return getDrawable(R.drawable.ic_website_heading_day, R.drawable.ic_website_heading_night);
    }

    public Drawable getMoveToTopDrawable() {
        return getDrawable(R.drawable.ic_move_to_top_day, R.drawable.ic_move_to_top_night);
    }

    public Drawable getShareBgDrawable() {
        return getDrawable(R.drawable.share_bg_day, R.drawable.share_bg_night);
    }

    /**
     * A CSS rule for the article body, placed inside the page's style block.
     */
    public String getNewsDetailsTextColor() {
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case hex digits:
        // 0xFF0A0B0C becomes body{color:#0A0B0C;}, and 0x80123456 becomes #123456, so any
        // transparency is lost.
        return String.format("body{color:#%06X;}", 0xFFFFFF & getColor(R.color.news_details_text_day, R.color.news_details_text_night));
    }
}
