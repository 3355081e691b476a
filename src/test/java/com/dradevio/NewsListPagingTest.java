package com.dradevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.activity.NavItemDetailsActivity;
import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.activity.NewsListActivity;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.activity.YoutubePlayerAPIActivity;
import com.dradevio.adapter.CommonNewsRecyclerAdapter;
import com.dradevio.database.DBOperation;
import com.dradevio.fragments.CommonNewsFragment;
import com.dradevio.model.NewsData;
import com.dradevio.model.TabModel;
import com.dradevio.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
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
        RecyclerView[] list = new RecyclerView[1];
        Host.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof CommonNewsFragment && f.getView() != null
                        && id.equals(((TabModel) f.getArguments().getSerializable("tab_data")).getId())) {
                    list[0] = f.getView().findViewById(R.id.common_news_recyclerview);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private static void selectTab(Activity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        Host.waitFor(() -> tabs.getTabCount() > index);
        tabs.getTabAt(index).select();
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        TextView t = row.findViewById(position == 0 ? R.id.main_news_headline_important_news : R.id.important_news_story_text);
        return t.getText().toString();
    }

    /** Scrolls to the last row, which asks for the next page, and waits for the list to reach the given size. */
    private static void toEnd(RecyclerView list, int size) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> list.getAdapter().getItemCount() == size);
    }

    private static int cachedRows(String table) {
        List<NewsData> rows = DBOperation.getInstance(RuntimeEnvironment.getApplication())
                .getNewsDataFromTable(Utils.getInstance().getTableName(table));
        return rows == null ? 0 : rows.size();
    }

    private static Intent tap(Activity from, RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void categoryTabShowsTheFirstPageAndAppendsTheNext() throws Exception {
        Activity home = Host.startApp();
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
        assertEquals(NewsDetailsActivity.class.getName(), tap(home, list, 11).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        Activity home = Host.startApp();
        selectTab(home, 2);
        RecyclerView list = tab(home, "101");
        toEnd(list, 12);
        Host.waitFor(() -> cachedRows("देश") == 12);
        list.scrollToPosition(0);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        Host.pull((View) list.getParent());
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10 && cachedRows("देश") == 10);
        assertEquals(FIRST, title(list, 0));
        toEnd(list, 12);
        assertEquals(ELEVENTH, title(list, 10));
    }

    @Test
    public void photoAndVideoSectionsOpenZoomAndPlayer() throws Exception {
        Activity home = Host.startApp();
        selectTab(home, 4);
        Intent zoom = tap(home, tab(home, "103"), 0);
        assertEquals(PhotoZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(3, ((List<?>) zoom.getSerializableExtra("imagekey")).size());
        selectTab(home, 5);
        RecyclerView videos = tab(home, "104");
        Host.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        assertTrue(videos.findViewHolderForAdapterPosition(0) instanceof CommonNewsRecyclerAdapter.CommonViewHolder);
        assertEquals(View.VISIBLE, videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.youtube_logo).getVisibility());
        Intent player = tap(home, videos, 0);
        assertEquals(YoutubePlayerAPIActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("demoVideo01", player.getStringExtra("video_id"));
    }

    @Test
    public void drawerCategoryPagesInItsOwnScreen() throws Exception {
        Activity home = Host.startApp();
        home.findViewById(R.id.iv_navigation).performClick();
        RecyclerView drawer = home.findViewById(R.id.nav_drawer_recycler_view);
        Host.waitFor(() -> drawer.findViewHolderForAdapterPosition(2) != null);
        View item = drawer.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("देश", ((TextView) item.findViewById(R.id.tvList_item)).getText().toString());
        item.findViewById(R.id.navitemlayout).performClick();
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
        Host.waitFor(() -> home.findViewById(R.id.home_recyclerview) != null);
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        Host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 7);
        feed.scrollToPosition(2);
        Host.waitFor(() -> feed.findViewHolderForAdapterPosition(2) != null);
        feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.importantnews_headline_layout).performClick();
        Activity more = Host.follow(home);
        assertTrue(more instanceof NewsListActivity);
        RecyclerView list = more.findViewById(R.id.news_list_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("देश", ((TextView) more.findViewById(R.id.tvSectionName)).getText().toString());
        assertEquals(FIRST, ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.important_news_story_text)).getText().toString());
        toEnd(list, 12);
        assertEquals(TWELFTH, title(list, 11));
        Host.waitFor(() -> cachedRows("read_more") == 12);
        assertEquals(NewsDetailsActivity.class.getName(), tap(more, list, 11).getComponent().getClassName());
    }
}
