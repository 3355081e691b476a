/*
 * Robolectric tests for search: the SearchBox opened from Home's toolbar or from the results
 * screen's own bar, the results list, offline and server-error handling, and the stored history
 * offered as suggestions. submit opens the bar, types a term and sends the keyboard's search
 * action. On Home this starts SearchResultActivity, while on the results screen the same activity
 * shows the new results. results waits for a reply to finish loading, then lays out the whole list
 * so every row can be read.
 */
package com.dradevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.activity.SearchResultActivity;
import com.dradevio.customview.SearchBox;
import com.dradevio.database.DBOperation;
import com.dradevio.model.NewsData;
import com.dradevio.utils.SaveSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Taps the toolbar's search item, or the bar itself on the results screen, and waits for the bar to open. */
    private static void open(Activity a) {
        // The results screen's bar opens by tapping its logo and other screens' bars by the
        // toolbar's menu item. Either way the wait ends when getSearchOpen is true.
        if (a instanceof SearchResultActivity) {
            a.findViewById(R.id.searchbox_logo).performClick();
        } else {
            shadowOf(a).clickMenuItem(R.id.action_searchbar);
        }
        Host.waitFor(((SearchBox) a.findViewById(R.id.searchbox))::getSearchOpen);
    }

    /** Opens the bar, types the term and presses the keyboard's search action. */
    private static void submit(Activity a, String term) {
        open(a);
        EditText edit = a.findViewById(R.id.searchbox_edit);
        edit.setText(term);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> offered(Activity a) {
        ViewGroup rows = a.findViewById(R.id.searchbox_results);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each child of the suggestions container is read as a TextView, in display order.
            titles.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** Waits for the reply to the last query and returns the shown result titles. */
    private static List<String> results(SearchResultActivity a) {
        RecyclerView list = a.findViewById(R.id.search_recyclerview);
        View none = a.findViewById(R.id.tv_no_information_found);
        // The wait ends when the progress bar is hidden and either the list or the no-result text
        // shows, so a query with no match also returns.
        Host.waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE
                && (list.getVisibility() == View.VISIBLE || none.getVisibility() == View.VISIBLE));
        List<String> titles = new ArrayList<>();
        // A 4000-pixel-tall layout gives every result row a holder, since rows that are not laid
        // out have none. The loop checks visibility on each pass, so a hidden list yields no
        // titles.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.important_news_story_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void searchListsMatchesOpensOneAndSearchesAgainFromItsOwnBar() throws Exception {
        Activity home = Host.startApp();
        submit(home, "मानसून");
        SearchResultActivity search = (SearchResultActivity) Host.follow(home);
        assertEquals(List.of("मानसून ने केरल में दी दस्तक, कई राज्यों में बारिश का अलर्ट"), results(search));
        // Waits until the results are cached in the "search" table before a row is tapped.
        Host.waitFor(() -> DBOperation.getInstance(search).getNewsDataFromTable("search") != null);
        ((RecyclerView) search.findViewById(R.id.search_recyclerview)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        NewsDetailsActivity detail = (NewsDetailsActivity) Host.follow(search);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        Host.waitFor(() -> pager.getAdapter() != null);
        // The pager's current fragment carries the tapped article, here news_id 1002, in its
        // "news_data_object" argument.
        assertEquals("1002", ((NewsData) ((androidx.fragment.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem())).getArguments().getSerializable("news_data_object")).getNewsId());

        submit(search, "satellite");
        assertEquals(List.of("Space agency launches new weather satellite"), results(search));
        submit(search, "xyzzy");
        assertEquals(List.of(), results(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_information_found).getVisibility());
    }

    @Test
    public void anOfflineSearchRunsOnRetryAndItsResultsReplaceAServerError() throws Exception {
        Activity home = Host.startApp();
        Host.network(false, home);
        submit(home, "weather");
        SearchResultActivity search = (SearchResultActivity) Host.follow(home);
        View noInternet = search.findViewById(R.id.no_internet_layout);
        View serverError = search.findViewById(R.id.tv_server_error);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        // An error with code 6 is delivered straight to the screen, which shows the server-error
        // text alongside the offline layout.
        search.onErrorListener(6, "timeout");
        assertEquals(View.VISIBLE, serverError.getVisibility());

        // Both activities get connectivity back; the retry then loads the results and hides both
        // error views.
        Host.network(true, home, search);
        search.findViewById(R.id.btnRetry).performClick();
        assertEquals(List.of("Space agency launches new weather satellite"), results(search));
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.GONE, serverError.getVisibility());
    }

    @Test
    public void historyIsNewestFirstWithoutDuplicatesAndClears() throws Exception {
        Activity home = Host.startApp();
        // Each submit starts the results screen with the term as "searchTermkey". A repeated term
        // stays where it was: after मानसून, then satellite, then मानसून again, the history reads
        // satellite, मानसून rather than moving the repeat to the front.
        for (String term : new String[] {"मानसून", "satellite", "मानसून"}) {
            submit(home, term);
            assertEquals(term, shadowOf(home).getNextStartedActivity().getStringExtra("searchTermkey"));
        }
        open(home);
        assertEquals(List.of("satellite", "मानसून"), offered(home));

        ((EditText) home.findViewById(R.id.searchbox_edit)).setText("sat");
        assertEquals(List.of("satellite"), offered(home));
        ((ViewGroup) home.findViewById(R.id.searchbox_results)).getChildAt(0).performClick();
        assertEquals("satellite", shadowOf(home).getNextStartedActivity().getStringExtra("searchTermkey"));

        open(home);
        home.findViewById(R.id.searchbox_overflow).performClick();
        PopupMenu overflow = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the clear_history item. The "search_key"
        // preference must then be gone and the suggestions empty.
        shadowOf(overflow).getOnMenuItemClickListener().onMenuItemClick(overflow.getMenu().findItem(R.id.clear_history));
        assertFalse(SaveSharedPref.getInstance(home).exists("search_key"));
        assertEquals(List.of(), offered(home));
        home.findViewById(R.id.searchbox_back_arrow).performClick();
        // Closing and reopening the bar still offers nothing, so the history was cleared in
        // storage and not only in the list on screen.
        open(home);
        assertEquals(List.of(), offered(home));
    }
}
