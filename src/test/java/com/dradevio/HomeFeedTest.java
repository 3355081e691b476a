/*
 * Robolectric tests cover the home feed: the sections built from the server answer, the
 * breaking-news ticker, the image slider's timed swipes, taps that open screens, pull to refresh,
 * the database cache used offline and the mapping of view-type names. The helpers wait for the
 * list to reach a given row count, lay it out tall enough that every row is bound, check a row's
 * holder type and flatten a row's texts into one string for contains checks. Intents are read with
 * getNextStartedActivity, which takes each one off the queue, so every tap is checked against only
 * the screen it started. cachedSections reads the home table through DBOperation, which lets tests
 * tell when an answer has been written to the cache.
 */
package com.dradevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.ElectionComponentActivity;
import com.dradevio.activity.HomeActivity;
import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.activity.NewsListActivity;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.adapter.HomeRecyclerViewAdapter;
import com.dradevio.database.DBOperation;
import com.dradevio.fragments.HomeFragment;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.utils.NewsViewType;
import com.dradevio.utils.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The table name comes from the home section's label through Utils, so it is the table the
     * fragment caches into.
     */
    private static final String HOME_TABLE = Utils.getInstance().getTableName("होम");

    /** The feed's list once the stand-in's sections are on it, laid out tall enough to hold every row. */
    private static RecyclerView feed(Activity home, int rows) {
        RecyclerView list = list(home, rows);
        // Exact specs of 1080 × 20000 px make the RecyclerView lay out and bind every row at once,
        // so findViewHolderForAdapterPosition is non-null for each.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static RecyclerView list(Activity home, int rows) {
        Host.waitFor(() -> home.findViewById(R.id.home_recyclerview) != null);
        RecyclerView list = home.findViewById(R.id.home_recyclerview);
        // An exact count is awaited, not just a non-empty list, so a half-filled adapter does not
        // pass.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position, Class<?> holder) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // The message shows the position and the holder found; passing Object.class accepts any
        // bound holder.
        assertTrue(position + ": " + h, holder.isInstance(h));
        return h.itemView;
    }

    private static String text(View v) {
        // Texts are joined depth-first with "|" after each, e.g. a group holding TextViews "3" and
        // "A" gives "3|A|"; views of other kinds add nothing themselves.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static Class<?> opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started or the intent names no component; otherwise the started
        // class is loaded by name.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded is rethrown unchecked so callers need no
            // catch.
            throw new IllegalStateException(e);
        }
    }

    private static HomeFragment homeFragment(Activity home) {
        HomeFragment[] found = new HomeFragment[1];
        Host.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                // Only a HomeFragment that already has its view counts, so callers can use getView
                // at once.
                if (f instanceof HomeFragment && f.getView() != null) {
                    found[0] = (HomeFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int cachedSections() {
        List<NewsTypeModel> cached = DBOperation.getInstance(RuntimeEnvironment.getApplication()).getNewsTypeListFromTable(HOME_TABLE);
        // A null list from the database counts as no sections cached.
        return cached == null ? 0 : cached.size();
    }

    @Test
    public void homeFeedShowsEverySectionAndTheTicker() throws Exception {
        Activity home = Host.startApp();
        // 8 sections from the stand-in; breaking news goes to the ticker instead of the list
        RecyclerView list = feed(home, 7);
        row(list, 0, HomeRecyclerViewAdapter.ElectionViewHolder.class);
        ViewPager slider = row(list, 1, HomeRecyclerViewAdapter.HomeImageSliderViewHolder.class).findViewById(R.id.viewPager);
        // The hero-shot row's slider has three pages.
        assertEquals(3, slider.getAdapter().getCount());
        String news = text(row(list, 2, HomeRecyclerViewAdapter.NewsCategoryViewHolder.class));
        // The section label comes first because it is the first TextView in the row's tree.
        assertTrue(news, news.startsWith("देश|") && news.contains("दिल्ली में मेट्रो की नई लाइन शुरू")
                && news.contains("सरकारी स्कूलों में स्मार्ट क्लास का विस्तार"));
        String world = text(row(list, 3, HomeRecyclerViewAdapter.ImageScrollerViewHolder.class));
        assertTrue(world, world.startsWith("World|") && world.contains("Global markets steady"));
        View photos = row(list, 4, HomeRecyclerViewAdapter.PhotoGalleryViewHolder.class);
        RecyclerView strip = photos.findViewById(R.id.photogallery_recyclerview);
        assertEquals(4, strip.getAdapter().getItemCount());
        // The whole row's text is the message, so a failure shows what the strip held.
        assertTrue(text(photos), text(strip.getChildAt(0)).startsWith("3|तस्वीरों में: हिमालय"));
        RecyclerView videos = row(list, 5, HomeRecyclerViewAdapter.VideoGalleryViewHolder.class).findViewById(R.id.videogallery_recyclerview);
        assertEquals(4, videos.getAdapter().getItemCount());
        row(list, 6, HomeRecyclerViewAdapter.PollingViewHolder.class);

        ViewGroup ticker = home.findViewById(R.id.breaking_news_dialog);
        RecyclerView titles = ticker.findViewById(R.id.recycler_view);
        assertEquals(4, titles.getAdapter().getItemCount());
        // The ticker scrolls, so either of two titles may be on screen when the check runs.
        Host.waitFor(() -> text(titles).contains("• दिल्ली में मेट्रो की नई लाइन शुरू") || text(titles).contains("• Climate summit"));
        ticker.findViewById(R.id.ivClose).performClick();
        // Closing the banner removes it from its container.
        Host.waitFor(() -> ticker.getChildCount() == 0);
    }

    @Test
    public void sliderSwipesOnlyWhileItIsOnTheWindow() throws Exception {
        Activity home = Host.startApp();
        RecyclerView list = feed(home, 7);
        ViewPager slider = row(list, 1, HomeRecyclerViewAdapter.HomeImageSliderViewHolder.class).findViewById(R.id.viewPager);
        // Taking the list off the screen detaches the slider from the window, which must stop its
        // swipes.
        ViewGroup screen = (ViewGroup) list.getParent();
        screen.removeView(list);
        int page = slider.getCurrentItem();
        // A swipe comes every 7 s while the slider is shown.
        long end = System.currentTimeMillis() + 7500;
        // This waits on real time, not the looper clock, for longer than one 7 s swipe interval.
        Host.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(page, slider.getCurrentItem());
        screen.addView(list);
        // Once back on the window the slider must swipe again.
        Host.waitFor(() -> slider.getCurrentItem() != page);
    }

    @Test
    public void sectionTapsOpenTheirScreens() throws Exception {
        Activity home = Host.startApp();
        RecyclerView list = feed(home, 7);
        // Holder types are checked in the first test, so Object.class skips that check here.
        row(list, 0, Object.class).findViewById(R.id.election_banner_image).performClick();
        // opened takes the intent off the queue, so the next tap's check starts with nothing
        // pending.
        assertEquals(ElectionComponentActivity.class, opened(home));
        ViewPager slider = row(list, 1, Object.class).findViewById(R.id.viewPager);
        slider.getChildAt(0).performClick();
        assertEquals(NewsDetailsActivity.class, opened(home));
        View news = row(list, 2, Object.class);
        news.findViewById(R.id.news_category_image_and_headline_layout).performClick();
        assertEquals(NewsDetailsActivity.class, opened(home));
        ((ViewGroup) news.findViewById(R.id.news_sub_headlines)).getChildAt(0).performClick();
        assertEquals(NewsDetailsActivity.class, opened(home));
        news.findViewById(R.id.importantnews_headline_layout).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsListActivity.class, classOf(more));
        // The more-news URL is passed with its @@limit@@ and @@offset@@ markers still in place.
        assertTrue(more.getStringExtra("more_news").endsWith("category/101?limit=@@limit@@&offset=@@offset@@"));
        row(list, 3, Object.class).findViewById(R.id.imageScroller_headline_layout).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("more_news").contains("category/102?"));
        RecyclerView strip = row(list, 4, Object.class).findViewById(R.id.photogallery_recyclerview);
        // Tapping the second photo must still pass all four images to the zoom screen.
        strip.getChildAt(1).performClick();
        Intent zoom = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoZoomActivity.class, classOf(zoom));
        assertEquals(4, ((List<?>) zoom.getSerializableExtra("imagekey")).size());
    }

    @Test
    public void pullToRefreshFetchesAgainAndArrowScrollsBackUp() throws Exception {
        Activity home = Host.startApp();
        RecyclerView list = list(home, 7);
        // The first answer must be cached before the table is cleared, so refilling it proves the
        // refresh wrote the cache again.
        Host.waitFor(() -> cachedSections() == 6);
        View page = homeFragment(home).getView();
        DBOperation.getInstance(home).clearTableData(HOME_TABLE);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        // Host.pull triggers the refresh; the wait then sees it start before waiting for it to
        // end.
        Host.pull(swipe);
        Host.waitFor(swipe::isRefreshing);
        // the new answer is shown and cached again
        Host.waitFor(() -> !swipe.isRefreshing() && cachedSections() == 6);
        assertEquals(7, list.getAdapter().getItemCount());

        View arrow = page.findViewById(R.id.movetotoplayout);
        // A 600 px scroll must make the move-to-top arrow visible.
        list.scrollBy(0, 600);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        // The arrow's scroll may be smooth, so the test waits for the offset to reach 0.
        Host.waitFor(() -> list.computeVerticalScrollOffset() == 0);
    }

    @Test
    public void viewTypeIsMatchedIgnoringCaseAndAnUnknownOneIsANewsCard() {
        // Names match ignoring case, e.g. "HERO SHOT" gives HERO_SHOT and "Img_Scroller" gives
        // IMAGESCROLLER; "opinion" and null give -1.
        String[] types = {"HERO SHOT", "Img_Scroller", "Videos", "election_banner", "Poll", "photo", "news", "opinion", null};
        NewsViewType[] want = {NewsViewType.HERO_SHOT, NewsViewType.IMAGESCROLLER, NewsViewType.VIDEO, NewsViewType.ELECTION,
                NewsViewType.POLL, NewsViewType.PHOTO, NewsViewType.NEWS, null, null};
        List<NewsTypeModel> rows = new ArrayList<>();
        for (String type : types) {
            NewsTypeModel m = new NewsTypeModel();
            m.setViewType(type);
            rows.add(m);
        }
        // The adapter's layouts need themed attributes, so the application is wrapped in DayTheme.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DayTheme);
        HomeRecyclerViewAdapter adapter = new HomeRecyclerViewAdapter(ctx, rows, "t");
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], want[i] == null ? -1 : want[i].getValue(), adapter.getItemViewType(i));
        }
        // View type -1 creates a NewsCategoryViewHolder, so an unknown type is shown as a news
        // card.
        assertTrue(adapter.onCreateViewHolder(new FrameLayout(ctx), -1) instanceof HomeRecyclerViewAdapter.NewsCategoryViewHolder);
    }

    @Test
    public void breakingNewsLeavesTheListAndOnlyOneWithItemsFillsTheTicker() throws Exception {
        Activity home = Host.startApp();
        feed(home, 7);
        HomeFragment fragment = homeFragment(home);
        RecyclerView list = home.findViewById(R.id.home_recyclerview);
        ViewGroup ticker = home.findViewById(R.id.breaking_news_dialog);
        String section = "{\"section_name\":\"N\",\"view_type\":\"news\",\"data\":[{\"title\":\"n1\"}]}";
        // A breaking-news section with no items comes first here; it stays out of the list and
        // leaves the ticker's earlier four items in place.
        fragment.onResponseListener(1, new Gson().fromJson("{\"node\":[{\"section_name\":\"B\",\"view_type\":\"Breaking News\","
                + "\"data\":[]}," + section + "]}", HomeResponseModel.class));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) ticker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Now the breaking section, in lower case, comes after the news section and has an item,
        // so it fills the ticker while the list still has only the news row.
        fragment.onResponseListener(1, new Gson().fromJson("{\"node\":[" + section + ",{\"section_name\":\"B\","
                + "\"view_type\":\"breaking news\",\"data\":[{\"title\":\"b1\"}]}]}", HomeResponseModel.class));
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView titles = ticker.findViewById(R.id.recycler_view);
        // One child in the container shows the new banner replaced the old one rather than being
        // added beside it.
        assertEquals(1, ticker.getChildCount());
        // Zero specs measure unbounded, and the layout then binds the ticker's rows so their text
        // can be read.
        titles.measure(0, 0);
        titles.layout(0, 0, 1000, 100);
        assertTrue(text(titles), text(titles).contains("b1"));

        // Only the newest banner's ticker runs, one item each 1.2 s, and closing the banner stops it.
        Field scrolled = HomeActivity.class.getDeclaredField("scrollCount");
        // scrollCount is private, so reflection with setAccessible is needed to read it.
        scrolled.setAccessible(true);
        int from = scrolled.getInt(home);
        for (int tick = 0; tick < 6; tick++) {
            // The close comes before the fourth idle, so only ticks 0 to 2 advance the count,
            // giving three.
            if (tick == 3) {
                ticker.findViewById(R.id.ivClose).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        }
        assertEquals(from + 3, scrolled.getInt(home));
    }

    @Test
    public void cachedFeedShowsOfflineWithoutTickerAndNothingCachedShowsNoInformation() throws Exception {
        Host.startApp();
        // election, hero shot, news, img_scroller, photo and videos; the poll has no items
        Host.waitFor(() -> cachedSections() == 6);
        // After the first answer is cached, the network is turned off and a new Home is started
        // from the cache.
        Host.network(false);
        Activity offline = Host.startApp();
        // Six rows come from the cache, one fewer than online, as the itemless poll is not cached.
        RecyclerView list = feed(offline, 6);
        assertTrue(text(row(list, 2, HomeRecyclerViewAdapter.NewsCategoryViewHolder.class)).contains("सरकारी स्कूलों में"));
        assertEquals(4, ((RecyclerView) row(list, 4, HomeRecyclerViewAdapter.PhotoGalleryViewHolder.class)
                .findViewById(R.id.photogallery_recyclerview)).getAdapter().getItemCount());
        // No banner is shown offline, as the cached sections hold no breaking news.
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.breaking_news_dialog)).getChildCount());
        // A breaking-news section without items gives a banner whose ticker has nothing to scroll.
        ((HomeActivity) offline).setBreakingNews(new NewsTypeModel());
        // Idling lets the empty banner's ticker run; any exception it throws fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // With the cache emptied and the network still off, a new Home has nothing to show and
        // must make the no-information text visible.
        DBOperation.getInstance(offline).clearTableData(HOME_TABLE);
        Activity empty = Host.startApp();
        assertEquals(View.VISIBLE, homeFragment(empty).getView().findViewById(R.id.tv_no_information_found).getVisibility());
    }
}
