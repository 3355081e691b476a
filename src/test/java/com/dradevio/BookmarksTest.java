/*
 * Drives the bookmark flow through the UI, starting from Home. The helper opens an article from a
 * Home card and bookmarks a number of pager pages with the FAB. It then opens the favourites list
 * from the drawer footer and waits until the list shows that many rows. The tests then open a
 * bookmarked article and delete rows in edit mode. Each step is checked both in the views and in
 * the bookmark rows that DBOperation returns.
 */
package com.dradevio;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.AllBookmarkActivity;
import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.database.DBOperation;
import com.dradevio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts the app afresh through the helper, so bookmark counts begin from what the
 * helper adds.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Set by the helper and read by bookmarks(), so bookmarks() can only run after the helper has
     * started the app.
     */
    private Activity home;

    /**
     * Measures and lays out the list at a fixed 1080 by 20000 pixels so it binds holders for every
     * row that fits. Without a layout pass, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** From the start: a देश card article, FAB bookmark on count pages from 1002, then drawer footer favourites. */
    private AllBookmarkActivity bookmarkAndOpenBookmarks(int count) throws Exception {
        // The home field must be set before the waits below, which read it through bookmarks().
        home = Host.startApp();
        // Waits until both the stored feed rows and the adapter items reach the counts the fixture
        // gives, so the card clicked below exists.
        Host.waitFor(() -> {
            // "होम" is all Devanagari letters and marks, so getTableName returns it unchanged.
            List<?> rows = DBOperation.getInstance(home).getNewsDataFromTable(Utils.getInstance().getTableName("होम"));
            RecyclerView feed = home.findViewById(R.id.home_recyclerview);
            return rows != null && rows.size() == 21 && feed != null && feed.getAdapter().getItemCount() == 7;
        });
        // The card at adapter position 2 holds the sub-headlines group whose first child opens the
        // article.
        ViewGroup subs = laidOut(home, R.id.home_recyclerview).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.news_sub_headlines);
        subs.getChildAt(0).performClick();
        // The next activity started from Home is expected to be the detail screen.
        NewsDetailsActivity detail = (NewsDetailsActivity) Host.follow(home);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        Host.waitFor(() -> pager.getAdapter() != null);
        // Moving the pager before each FAB click makes every click bookmark a different page:
        // count 2 bookmarks pages 5 and 6.
        for (int i = 0; i < count; i++) {
            pager.setCurrentItem(5 + i);
            detail.findViewById(R.id.fabFavourites).performClick();
        }
        // Waits on the stored rows, not the views, so the drawer route below starts only after
        // every bookmark is saved.
        Host.waitFor(() -> bookmarks() == count);
        // Finishing the detail screen returns control to Home, where the drawer is opened.
        detail.finish();
        home.findViewById(R.id.iv_navigation).performClick();
        RecyclerView nav = laidOut(home, R.id.nav_drawer_recycler_view);
        // The favourites entry sits in the footer, the drawer's last row.
        nav.findViewHolderForAdapterPosition(nav.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.nav_child_favourites).performClick();
        AllBookmarkActivity bookmarks = (AllBookmarkActivity) Host.follow(home);
        // The adapter may arrive after the activity opens, so the wait checks for null before
        // counting rows.
        Host.waitFor(() -> list(bookmarks).getAdapter() != null && list(bookmarks).getAdapter().getItemCount() == count);
        return bookmarks;
    }

    /**
     * A null list from DBOperation counts as zero, so the wait at 466 can poll before any bookmark
     * exists.
     */
    private int bookmarks() {
        List<?> all = DBOperation.getInstance(home).getAllBookMarkList();
        return all == null ? 0 : all.size();
    }

    private static RecyclerView list(AllBookmarkActivity a) {
        return a.findViewById(R.id.common_news_recyclerview);
    }

    /**
     * Reads the text of the most recent toast's custom view, so only the latest toast can be
     * checked.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void bookmarksListOpensArticlesAndDeletesTheSelectedOne() throws Exception {
        // Two bookmarks are made, for pages 5 and 6 of the article pager.
        AllBookmarkActivity bookmarks = bookmarkAndOpenBookmarks(2);
        RecyclerView list = laidOut(bookmarks, R.id.common_news_recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewsDetailsActivity article = (NewsDetailsActivity) Host.follow(bookmarks);
        ViewPager pager = article.findViewById(R.id.view_pager);
        Host.waitFor(() -> pager.getAdapter() != null);
        // The detail pager opened from the bookmarks list has exactly two pages, one per bookmark.
        assertEquals(2, pager.getAdapter().getCount());

        // Edit mode is expected to show a checkbox on each row, which the check below confirms for
        // row 0.
        bookmarks.findViewById(R.id.tvEdit).performClick();
        list = laidOut(bookmarks, R.id.common_news_recyclerview);
        View box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Row 0 is the only one selected before the delete is confirmed in the dialog.
        box.performClick();
        bookmarks.findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bottom_dialog_positive).performClick();
        Host.waitFor(() -> list(bookmarks).getAdapter().getItemCount() == 1);
        // Only 1003 remains, so the deleted row 0 was the first one bookmarked, 1002.
        assertEquals("1003", DBOperation.getInstance(bookmarks).getAllBookMarkList().get(0).getNewsId());
        assertEquals(bookmarks.getString(R.string.FavoriteDeleteToast), toast());
        // After a delete, the delete bar is hidden again.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.delete_bookmark).getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedOnlyWarns() throws Exception {
        // One bookmark is enough, since nothing is deleted.
        AllBookmarkActivity bookmarks = bookmarkAndOpenBookmarks(1);
        bookmarks.findViewById(R.id.tvEdit).performClick();
        bookmarks.findViewById(R.id.tvSelectall).performClick();
        // Selecting all and then clearing the selection leaves nothing selected while edit mode
        // stays on.
        bookmarks.findViewById(R.id.tvUnselectall).performClick();
        // The latest dialog is recorded first, so the check at 523 proves no confirm dialog
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        bookmarks.findViewById(R.id.btnDelete).performClick();
        assertEquals(bookmarks.getString(R.string.noitemselected), toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // The single bookmark survives the pressed delete.
        assertEquals(1, bookmarks());
    }
}
