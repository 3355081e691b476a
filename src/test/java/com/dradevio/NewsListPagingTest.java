/*
 * Robolectric tests that drive the app from its Home screen into category tabs, the drawer's
 * category screen and the more-news list. They check that each list first shows a page of 10
 * articles, adds 2 more when scrolled to its end, and keeps those rows in its cache table. The
 * static helpers find a list, scroll it so a row gets a view holder, read or tap that row, and
 * return the intent Robolectric recorded for the screen that was started. Every wait goes through
 * Host.waitFor with a condition, so each step polls for a state instead of assuming when a load or
 * layout finishes.
 */
package com.dradevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.activity.NavItemDetailsActivity;
import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.activity.NewsListActivity;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.activity.YoutubePlayerAPIActivity;
import com.dradevio.adapter.BookMarkRecyclerViewAdapter;
import com.dradevio.adapter.CommonNewsRecyclerAdapter;
import com.dradevio.adapter.NewsListAdapter;
import com.dradevio.adapter.PhotoGalleryRecyclerViewAdapter;
import com.dradevio.adapter.SearchAdapter;
import com.dradevio.database.DBOperation;
import com.dradevio.fragments.CommonNewsFragment;
import com.dradevio.model.NewsData;
import com.dradevio.model.TabModel;
import com.dradevio.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListPagingTest {

    /** The stand-in's 12 articles of category 101 (देश), in order: the first page is 0-9, the second 10-11. */
    private static final String FIRST = "दिल्ली में मेट्रो की नई लाइन शुरू, यात्रियों को राहत";
    private static final String ELEVENTH = "बिहार में नई सड़क परियोजना को मंजूरी";
    private static final String TWELFTH = "देश में टीकाकरण अभियान का नया चरण शुरू";

    /** The list of the category tab with this id, once its first page is on it. */
    private static RecyclerView tab(Activity home, String id) {
        // A one-element array lets the polling lambda hand the found list out, since a lambda can
        // only read effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        Host.waitFor(() -> {
            // The fragments are scanned again on each poll because the tab's fragment and its view
            // may appear after the tab is selected. A fragment is matched by the id in its
            // "tab_data" TabModel, not by its position.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof CommonNewsFragment && f.getView() != null
                        && id.equals(((TabModel) f.getArguments().getSerializable("tab_data")).getId())) {
                    list[0] = f.getView().findViewById(R.id.common_news_recyclerview);
                }
            }
            // The wait ends only when the matched list has an adapter with at least one row, so
            // the returned list is never null; if no tab with this id ever fills, the wait does
            // not end.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private static void selectTab(Activity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The tab count is polled first because getTabAt returns null for an index not yet added,
        // and select() would then throw.
        Host.waitFor(() -> tabs.getTabCount() > index);
        tabs.getTabAt(index).select();
    }

    private static String title(RecyclerView list, int position) {
        // Scrolling first gives the row a view holder, since RecyclerView only has holders for
        // rows it has laid out.
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row 0 of a category tab is the header holder with its own headline view, so its title is
        // read from a different id than every later row.
        TextView t = row.findViewById(position == 0 ? R.id.main_news_headline_important_news : R.id.important_news_story_text);
        return t.getText().toString();
    }

    /** Scrolls to the last row, which asks for the next page, and waits for the list to reach the given size. */
    private static void toEnd(RecyclerView list, int size) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait asks for exact equality, so a list that went past the given size, for example
        // by adding a page twice, would never satisfy it.
        Host.waitFor(() -> list.getAdapter().getItemCount() == size);
    }

    private static int cachedRows(String table) {
        // Utils.getTableName turns the category name into a table name. A null result counts as 0
        // rows, so callers can poll before the table has data.
        List<NewsData> rows = DBOperation.getInstance(RuntimeEnvironment.getApplication())
                .getNewsDataFromTable(Utils.getInstance().getTableName(table));
        return rows == null ? 0 : rows.size();
    }

    private static Intent tap(Activity from, RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent Robolectric recorded for the next activity started by from, without
        // running that activity; it is null when the click started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the drawer and taps its देश row. */
    private static void tapDrawerCategory(Activity home) {
        home.findViewById(R.id.iv_navigation).performClick();
        RecyclerView drawer = home.findViewById(R.id.nav_drawer_recycler_view);
        // Position 2 of the drawer is expected to be the देश row. Its text is asserted before the
        // click, so a reordered drawer fails here instead of at a later wait.
        Host.waitFor(() -> drawer.findViewHolderForAdapterPosition(2) != null);
        View item = drawer.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("देश", ((TextView) item.findViewById(R.id.tvList_item)).getText().toString());
        item.findViewById(R.id.navitemlayout).performClick();
    }

    /** Taps the heading of Home's देश card, which opens its more-news list. */
    private static void tapSectionHeading(Activity home) {
        Host.waitFor(() -> home.findViewById(R.id.home_recyclerview) != null);
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        // Waits until the feed holds all 7 of its cards, then scrolls so the card at position 2
        // has a holder whose heading layout can be clicked.
        Host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 7);
        feed.scrollToPosition(2);
        Host.waitFor(() -> feed.findViewHolderForAdapterPosition(2) != null);
        feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.importantnews_headline_layout).performClick();
    }

    @Test
    public void categoryTabShowsTheFirstPageAndAppendsTheNext() throws Exception {
        Activity home = Host.startApp();
        // Tab index 2 is the one whose TabModel id is "101". tab() finds the list by id, so if the
        // two disagree its wait never ends rather than reading the wrong list.
        selectTab(home, 2);
        RecyclerView list = tab(home, "101");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(FIRST, title(list, 0));
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof CommonNewsRecyclerAdapter.HeaderViewHolder);
        toEnd(list, 12);
        assertEquals(ELEVENTH, title(list, 10));
        assertEquals(TWELFTH, title(list, 11));
        // the first page cleared the tab's table, the second was added to it
        Host.waitFor(() -> cachedRows("देश") == 12);
        // Row 11 came from the second page, so this checks that added rows open the details screen
        // just as first-page rows do.
        assertEquals(NewsDetailsActivity.class.getName(), tap(home, list, 11).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        Activity home = Host.startApp();
        selectTab(home, 2);
        RecyclerView list = tab(home, "101");
        toEnd(list, 12);
        Host.waitFor(() -> cachedRows("देश") == 12);
        // Row 0 is brought into view before the pull is applied to the list's parent view.
        list.scrollToPosition(0);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        Host.pull((View) list.getParent());
        // Both counts must drop to 10 in the same poll, which means the refresh replaced the list
        // and the cache table with the first page instead of adding to them.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10 && cachedRows("देश") == 10);
        assertEquals(FIRST, title(list, 0));
        // Scrolling to the end after the refresh must again yield rows 10 and 11, so paging starts
        // over at the second page.
        toEnd(list, 12);
        assertEquals(ELEVENTH, title(list, 10));
    }

    @Test
    public void photoAndVideoSectionsOpenZoomAndPlayer() throws Exception {
        Activity home = Host.startApp();
        selectTab(home, 4);
        // Tab index 4 holds category "103". Its first row opens PhotoZoomActivity with all 3 of
        // the item's images in the "imagekey" list.
        Intent zoom = tap(home, tab(home, "103"), 0);
        assertEquals(PhotoZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(3, ((List<?>) zoom.getSerializableExtra("imagekey")).size());
        selectTab(home, 5);
        RecyclerView videos = tab(home, "104");
        Host.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        // Unlike the news tab, row 0 of the video tab is a plain CommonViewHolder rather than the
        // header, and it shows the YouTube logo.
        assertTrue(videos.findViewHolderForAdapterPosition(0) instanceof CommonNewsRecyclerAdapter.CommonViewHolder);
        assertEquals(View.VISIBLE, videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.youtube_logo).getVisibility());
        Intent player = tap(home, videos, 0);
        assertEquals(YoutubePlayerAPIActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("demoVideo01", player.getStringExtra("video_id"));
    }

    @Test
    public void drawerCategoryPagesInItsOwnScreen() throws Exception {
        Activity home = Host.startApp();
        tapDrawerCategory(home);
        // Host.follow returns the screen that home's click started, here the drawer's category
        // screen.
        Activity details = Host.follow(home);
        assertTrue(details instanceof NavItemDetailsActivity);
        assertEquals("देश", ((TextView) details.findViewById(R.id.tvSectionName)).getText().toString());
        RecyclerView list = details.findViewById(R.id.common_news_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        toEnd(list, 12);
        assertEquals(TWELFTH, title(list, 11));
    }

    @Test
    public void sectionHeadingOpensTheMoreNewsListThatPagesIntoReadMore() throws Exception {
        Activity home = Host.startApp();
        tapSectionHeading(home);
        Activity more = Host.follow(home);
        assertTrue(more instanceof NewsListActivity);
        RecyclerView list = more.findViewById(R.id.news_list_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("देश", ((TextView) more.findViewById(R.id.tvSectionName)).getText().toString());
        // The more-news list has no header row, so row 0 is read from the story-text view
        // directly. Calling title() would look for the header headline at position 0.
        assertEquals(FIRST, ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.important_news_story_text)).getText().toString());
        toEnd(list, 12);
        assertEquals(TWELFTH, title(list, 11));
        // This list caches into the "read_more" table, not the category's own table.
        Host.waitFor(() -> cachedRows("read_more") == 12);
        assertEquals(NewsDetailsActivity.class.getName(), tap(more, list, 11).getComponent().getClassName());
    }

    @Test
    public void aCategoryScreenOpenedAgainAsksForEachPageOnceAndKeepsOneListWhenRecreated() throws Exception {
        Activity home = Host.startApp();
        tapDrawerCategory(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        // The screen is built straight from the intent the drawer tap recorded, so the same intent
        // can build it a second time below.
        RecyclerView first = Robolectric.buildActivity(NavItemDetailsActivity.class, open).setup().get()
                .findViewById(R.id.common_news_recyclerview);
        Host.waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 10);
        toEnd(first, 12);
        // Waiting for 12 cached rows makes the second build start with the table full.
        Host.waitFor(() -> cachedRows("देश") == 12);

        // Opened again, it shows the 12 cached rows while its first page is on the way; their end shows before it.
        ActivityController<NavItemDetailsActivity> again = Robolectric.buildActivity(NavItemDetailsActivity.class, open).setup();
        RecyclerView list = again.get().findViewById(R.id.common_news_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // Measuring and laying out a 20000-pixel-tall list binds all 12 cached rows at once,
        // including the last one, the row that asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // A busy wait of 1500 ms in real time gives any page request started by those bindings
        // time to land before the count is checked.
        long settled = System.currentTimeMillis() + 1500;
        Host.waitFor(() -> System.currentTimeMillis() > settled);
        // At most 12 rows means that showing the end of the cached rows did not add a page on top
        // of them.
        assertTrue(list.getAdapter().getItemCount() <= 12);
        toEnd(list, 12);
        assertEquals(FIRST, title(list, 0));

        // Turned, the screen is made again from its saved state.
        Bundle state = new Bundle();
        // The activity is paused, its state saved and it is stopped; a new instance is then set up
        // from that bundle, as when the device turns.
        again.pause().saveInstanceState(state).stop();
        NavItemDetailsActivity turned = Robolectric.buildActivity(NavItemDetailsActivity.class, open).setup(state).get();
        // Exactly one CommonNewsFragment after the rebuild means the restored fragment is reused
        // rather than a second one being added beside it.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonNewsFragment).count());
    }

    @Test
    public void moreNewsOpenedOfflineLoadsOnRetry() throws Exception {
        Activity home = Host.startApp();
        tapSectionHeading(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        // The network is off before the more-news screen is built, so its first load takes the
        // offline path.
        Host.network(false);
        NewsListActivity more = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
        View noInternet = more.findViewById(R.id.no_internet_layout);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        // Connectivity comes back with the activity passed in, and the retry button then reloads
        // the first page and hides the offline layout.
        Host.network(true, more);
        more.findViewById(R.id.btnRetry).performClick();
        RecyclerView list = more.findViewById(R.id.news_list_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnItem() throws Exception {
        Activity home = Host.startApp();
        // The full item has a title, a time, an image and one empty media entry. The other items
        // are a bare NewsData with no fields and a null.
        NewsData full = new Gson().fromJson("{\"title\":\"t\",\"updated_time\":\"u\",\"image_url\":\"x.png\",\"media\":[{}]}",
                NewsData.class);
        List<NewsData> items = Arrays.asList(full, full, new NewsData(), null);
        FrameLayout parent = new FrameLayout(home);
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {
                new BookMarkRecyclerViewAdapter(home, items, "t"), new CommonNewsRecyclerAdapter(home, items, "t", "s", "news"),
                new NewsListAdapter(home, items, "t", "s"), new SearchAdapter(home, items, "t", "s")}) {
            // A holder is made for the view type of position 1 and later bound to position 2. This
            // reuses it like a recycled row, whatever position 2's own type is.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(1));
            adapter.bindViewHolder(holder, 1);
            ImageView image = holder.itemView.findViewById(R.id.common_news_imageview);
            // A red drawable set on the image view acts as the previous item's image, and binding
            // the empty item must replace it. The adapter's toString names the failing adapter in
            // the message.
            Drawable earlier = new ColorDrawable(Color.RED);
            image.setImageDrawable(earlier);
            adapter.bindViewHolder(holder, 2);
            // The empty item has no title or time, so both texts must be cleared rather than keep
            // the full item's values.
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.important_news_story_text)).getText().toString());
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_date_time)).getText().toString());
            assertNotSame(adapter.toString(), earlier, image.getDrawable());
            if (adapter instanceof NewsListAdapter) {
                // Only NewsListAdapter is also bound to the null item at position 3. No assertion
                // follows, so the bind just must not throw.
                adapter.bindViewHolder(holder, 3);
            }
        }
        // The gallery gets the full item, the empty item and null, in that order.
        PhotoGalleryRecyclerViewAdapter gallery = new PhotoGalleryRecyclerViewAdapter(home, items.subList(1, 4));
        PhotoGalleryRecyclerViewAdapter.PhotoGalleryViewHolder card = gallery.createViewHolder(parent, 0);
        gallery.bindViewHolder(card, 0);
        // The full item's card shows "1" on its image. The empty item's card must clear that text
        // and have no click listener.
        assertEquals("1", ((TextView) card.itemView.findViewById(R.id.text_oncardViewImage)).getText().toString());
        gallery.bindViewHolder(card, 1);
        assertEquals("", ((TextView) card.itemView.findViewById(R.id.text_oncardViewImage)).getText().toString());
        assertFalse(card.itemView.hasOnClickListeners());
        // Binding the null item must not throw.
        gallery.bindViewHolder(card, 2);
    }
}
