/*
 * Robolectric tests of the article screen, most opened by openFromHome, which starts the app,
 * waits for the served home feed and taps one card or slider item. The screen is a ViewPager over
 * the home articles, and the helpers reach the current page's fragment, view and NewsData through
 * the pager's adapter. The tests cover the pager contents, the FAB menu's text size, bookmark and
 * share buttons, photo zoom, the pull-down header zoom and the rating prompt on back. Each step
 * waits with Host.waitFor, because loading and database work complete on the main looper.
 */
package com.dradevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.customview.RatingDialog;
import com.dradevio.database.DBOperation;
import com.dradevio.model.NewsData;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;
import com.facebook.FacebookActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    /** From the start: Home, then a tap on child n of a view in feed row r (2: देश card, 1: top slider). */
    private static NewsDetailsActivity openFromHome(int row, int pickId, int child) throws Exception {
        Activity home = Host.startApp();
        // Waits until the home table holds the 21 served articles and the feed adapter shows its 7
        // rows; both counts come from the served feed.
        Host.waitFor(() -> cachedHomeRows(home) == 21 && home.findViewById(R.id.home_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.home_recyclerview)).getAdapter().getItemCount() == 7);
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        // RecyclerView binds only rows that fit on screen; a 1080 by 20000 px layout gives every
        // row room, so the view holder for any of the 7 positions exists.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        ViewGroup group = feed.findViewHolderForAdapterPosition(row).itemView.findViewById(pickId);
        // The row's group fills its children later, so it is awaited before the tap.
        Host.waitFor(() -> group.getChildCount() > child);
        group.getChildAt(child).performClick();
        NewsDetailsActivity detail = (NewsDetailsActivity) Host.follow(home);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The detail screen is usable only once its adapter is set and the current page's fragment
        // has a view.
        Host.waitFor(() -> pager.getAdapter() != null && page(detail) != null);
        return detail;
    }

    private static int cachedHomeRows(Activity a) {
        List<NewsData> rows = DBOperation.getInstance(a).getNewsDataFromTable(Utils.getInstance().getTableName("होम"));
        // A null result, when nothing is cached yet, counts as zero rows.
        return rows == null ? 0 : rows.size();
    }

    private static Fragment fragment(NewsDetailsActivity detail, int position) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // A negative position means the current page; the adapter's instantiateItem is used to
        // fetch the fragment for a position from the pager.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position < 0 ? pager.getCurrentItem() : position);
    }

    private static View page(NewsDetailsActivity detail) {
        return fragment(detail, -1).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View bar(Activity a) {
        // Searches the whole content view, so views outside the current page, such as the section
        // name in the bar, are found.
        return a.findViewById(android.R.id.content);
    }

    private static NewsData current(NewsDetailsActivity detail) {
        // The page's article is read from the fragment arguments under "news_data_object".
        return (NewsData) fragment(detail, -1).getArguments().getSerializable("news_data_object");
    }

    @Test
    public void homeCardRowOpensItsArticleInThePager() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The pager holds all 21 cached home articles, not just the card's own.
        assertEquals(21, pager.getAdapter().getCount());
        assertEquals("मानसून ने केरल में दी दस्तक, कई राज्यों में बारिश का अलर्ट", text(page(detail), R.id.news_headline));
        assertTrue(text(page(detail), R.id.tvLast_modified).endsWith("20 Mar 2024, 15:07"));
        assertEquals("देश", text(bar(detail), R.id.tvSectionName));
        assertTrue(shadowOf((WebView) page(detail).findViewById(R.id.news_Details)).getLastLoadDataWithBaseURL().data.contains("यह ख़बर इस ऐप"));
        // Page 9 holds an article from another section; the bar's section name follows the current
        // page.
        pager.setCurrentItem(9);
        Host.waitFor(() -> page(detail) != null);
        assertEquals("World", text(bar(detail), R.id.tvSectionName));
    }

    @Test
    public void startPageNeedsBothIdAndSection() throws Exception {
        // 1003 is both in the slider (टॉप न्यूज़) and in the देश card; the slider's copy opens
        NewsDetailsActivity detail = openFromHome(1, R.id.viewPager, 0);
        // Both the id and the section must match to pick the start page; the slider's copy of 1003
        // carries "टॉप न्यूज़".
        assertEquals("1003", current(detail).getNewsId());
        assertEquals("टॉप न्यूज़", current(detail).getSectionName());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static Intent chooserText(Intent chooser) {
        // Share actions wrap the real intent in a chooser; this checks that wrapping and returns
        // the inner intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void textSizeSheetSavesTheSizeAndAppliesItAroundTheCurrentPage() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        // The text button is reached through the FAB menu, so the menu is opened first.
        detail.findViewById(R.id.fabMenu).performClick();
        detail.findViewById(R.id.fabText).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing the large size closes the sheet and saves 18 under "selected_font_size".
        sheet.findViewById(R.id.large_layout).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(18, SaveSharedPref.getInstance(detail).getInt("selected_font_size", 0));
        // The card opens at page 5, so pages 4 to 6 are the current page and its neighbours; each
        // must show the new size.
        for (int p = 4; p <= 6; p++) {
            WebView web = fragment(detail, p).getView().findViewById(R.id.news_Details);
            assertEquals(18, web.getSettings().getDefaultFontSize());
        }
    }

    @Test
    public void bookmarkButtonTogglesTheArticleInBookmarks() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        FloatingActionButton fav = detail.findViewById(R.id.fabFavourites);
        DBOperation db = DBOperation.getInstance(detail);
        // Resource id of the drawable for the bookmarked state, compared with the button's
        // drawable below.
        int selected = ThemeUtils.getInstance(detail).getFavoritesSelectedFABDrawable();
        fav.performClick();
        // The database write is awaited, since it may finish after the click returns.
        Host.waitFor(() -> db.isFavorite("1002"));
        assertEquals(detail.getString(R.string.addfavourites_english), toast());
        assertEquals(selected, shadowOf(fav.getDrawable()).getCreatedFromResId());
        // Page 6 is another article, so the button turns unselected; back on page 5 it is selected
        // again.
        pager.setCurrentItem(6);
        assertNotEquals(selected, shadowOf(fav.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(5);
        assertEquals(selected, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        Host.waitFor(() -> !db.isFavorite("1002"));
        assertEquals(detail.getString(R.string.removefavourites_english), toast());
    }

    @Test
    public void shareButtonsPassTheArticleLinkAndYoutubeOpensTheChannel() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        // Every share button is expected to pass this same article link.
        String link = current(detail).getSocialSharingUrl();
        detail.findViewById(R.id.fabShare).performClick();
        assertEquals(link, chooserText(shadowOf(detail).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
        View page = page(detail);
        page.findViewById(R.id.whatsapp_share).performClick();
        assertEquals(link, shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.twitter_share).performClick();
        assertEquals(link, shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.facebook_share).performClick();
        Intent facebook = shadowOf(detail).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The Facebook share opens FacebookActivity with the link somewhere in its extras; the
        // Bundle's string form includes their values.
        assertTrue(String.valueOf(facebook.getExtras()).contains(link));
        page.findViewById(R.id.youtube_share).performClick();
        // The YouTube button opens an in-app screen whose WebView loads the channel address from
        // resources.
        Activity youtube = Host.follow(detail);
        assertEquals(youtube.getString(R.string.ibc_youtube_page),
                shadowOf((WebView) youtube.findViewById(R.id.webView)).getLastLoadedUrl());

        // A screen opened without an article has nothing to share.
        NewsDetailsActivity none = Robolectric.buildActivity(NewsDetailsActivity.class).setup().get();
        none.findViewById(R.id.fabShare).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void articleWidthsThatAreNotNumbersFitTheScreenAndTheRestIsKept() throws Exception {
        Activity home = Host.startApp();
        NewsData article = new NewsData();
        article.setNewsId("9");
        // The iframe width "auto" is not a number, while the image width 600 is.
        article.setDetail("<iframe width=\"auto\" src=\"v\"></iframe><p>2 <img width=\"600\" src=\"i\"></p>");
        // Launches the detail screen for one test-made article instead of the home feed.
        Utils.getInstance().launchNewsDetailActivity(home, article, "NotificationStatic", "s");
        NewsDetailsActivity detail = (NewsDetailsActivity) Host.follow(home);
        Host.waitFor(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null && page(detail) != null);
        WebView body = page(detail).findViewById(R.id.news_Details);
        Host.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // The non-numeric width is rewritten to an unquoted 100%, while the numeric image width
        // and the other markup are kept as they were.
        assertTrue(html, html.contains("<iframe width=100% src=\"v\"></iframe><p>2 <img width=\"600\" src=\"i\"></p>"));
    }

    @Test
    public void headerImageOpensPhotoZoomOverTheArticleMedia() throws Exception {
        NewsDetailsActivity detail = openFromHome(1, R.id.viewPager, 0);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertEquals("3001", current(detail).getNewsId());
        assertEquals("3", text(page(detail), R.id.tvPhotoCount));
        page(detail).findViewById(R.id.news_image).performClick();
        Activity zoom = Host.follow(detail);
        assertEquals("1 of 3", text(bar(zoom), R.id.photo_count));
        // a double tap on the shown photo, once it has arrived, makes it larger
        Host.waitFor(() -> zoom.findViewById(R.id.touchimageview) != null);
        PhotoView photo = zoom.findViewById(R.id.touchimageview);
        Host.waitFor(() -> photo.getWidth() > 0 && photo.getDrawable() instanceof BitmapDrawable);
        float scale = photo.getScale();
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart, each held 60 ms, fall inside the platform's double-tap timeout,
        // so they count as a double tap.
        for (long down : new long[] {t, t + 150}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 400, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 300, 400, 0));
        }
        Host.waitFor(() -> photo.getScale() > scale);
        // The first of three photos has no left arrow; two taps on the right arrow reach "3 of 3",
        // where the right arrow hides.
        assertEquals(View.GONE, zoom.findViewById(R.id.arrow_left).getVisibility());
        zoom.findViewById(R.id.arrow_right).performClick();
        zoom.findViewById(R.id.arrow_right).performClick();
        assertEquals("3 of 3", text(bar(zoom), R.id.photo_count));
        assertEquals(View.GONE, zoom.findViewById(R.id.arrow_right).getVisibility());
        zoom.findViewById(R.id.ivShare).performClick();
        // Sharing from the zoom screen passes the article's link, not a photo address.
        assertEquals(current(detail).getSocialSharingUrl(),
                chooserText(shadowOf(zoom).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pullingTheArticlePastTheTopZoomsTheHeaderAndSpringsBack() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        View page = page(detail);
        View scroll = page.findViewById(R.id.scroll_view);
        View content = page.findViewById(R.id.video_details);
        // The finger goes down at y 100 and moves to 400, a 300 px drag past the top, in 50 px
        // steps.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The drag moves the content down at least 50 px and scales the header image up.
        assertTrue(content.getTranslationY() >= 50f);
        assertTrue(page.findViewById(R.id.layout_news_image).getScaleX() > 1f);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        // On release the content springs back to 0 through an animation, so it is awaited.
        Host.waitFor(() -> content.getTranslationY() == 0f);
    }

    @Test
    public void backShowsTheRatingPromptAndALowRatingSendsFeedback() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        // The first back shows the rating prompt instead of closing the screen.
        detail.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        assertFalse(detail.isFinishing());
        ((RatingBar) rating.findViewById(R.id.rating_dialog_rating_bar)).setRating(2);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.rating_dialog_feedback_layout).getVisibility());
        ((EditText) rating.findViewById(R.id.rating_dialog_feedback)).setText("Bigger photos please");
        rating.findViewById(R.id.rating_dialog_feedback_submit).performClick();
        assertFalse(rating.isShowing());
        // Submitting closes the dialog and starts a chooser whose inner intent carries the typed
        // feedback.
        Intent mail = chooserText(shadowOf(detail).getNextStartedActivity());
        assertEquals("Bigger photos please", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The prompt has been handled, so this back closes the screen and shows no new dialog.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertSame(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingPromptShowsOnFirstLaunchThenAtMostOnceADay() throws Exception {
        NewsDetailsActivity detail = openFromHome(2, R.id.news_sub_headlines, 0);
        detail.onBackPressed();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.rating_dialog_later).performClick();
        // Sets the saved date 25 hours back, more than a day, so the next back shows the prompt
        // again.
        SaveSharedPref.getInstance(detail).saveLong("applogindate", System.currentTimeMillis() - 25 * 3600 * 1000L);
        detail.onBackPressed();
        Dialog nextDay = ShadowDialog.getLatestDialog();
        assertTrue(nextDay != first && nextDay instanceof RatingDialog && nextDay.isShowing());
        assertFalse(detail.isFinishing());
        nextDay.findViewById(R.id.rating_dialog_later).performClick();
        // Within the same day, after "later", back closes the screen and no new prompt opens.
        detail.onBackPressed();
        assertSame(nextDay, ShadowDialog.getLatestDialog());
        assertTrue(detail.isFinishing());
    }
}
