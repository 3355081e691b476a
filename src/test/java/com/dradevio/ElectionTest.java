/*
 * Robolectric tests cover the election results screen: opening it from the splash, a toast when
 * the fetch fails, a refresh that rebuilds the state pages, timers that stop once the screen is
 * destroyed, and the bar heights and colours of ElectionGraphAdapter. Timed behaviour is checked
 * by advancing the paused main looper's clock with idleFor, so the rotation steps run without real
 * waiting. Tests that point the screen at another URL or timing write SaveSharedPref values before
 * building the activity, and the first two tests put the old URL back in a finally block. The
 * adapter test builds SeatArray rows through seat() and clears the shared party colour map first.
 */
package com.dradevio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.activity.ElectionComponentActivity;
import com.dradevio.activity.HomeActivity;
import com.dradevio.adapter.ElectionGraphAdapter;
import com.dradevio.fragments.ElectionComponentFragment;
import com.dradevio.model.electioncomponent.ElectionComponentResponseModel;
import com.dradevio.model.electioncomponent.ElectionState;
import com.dradevio.model.electioncomponent.SeatArray;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectionTest {

    @Test
    public void splashOpensOnePagePerStateWithChartTotalZonesAndVips() throws Exception {
        // With the news.election_page setting, the app's first screen must be the election screen.
        Activity election = Host.startAppWith("news.election_page");
        assertTrue(election instanceof ElectionComponentActivity);
        TabLayout tabs = election.findViewById(R.id.tab_layout);
        // There is one tab per state in the response, filled once the fetch returns.
        Host.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("उत्तर प्रदेश", tabs.getTabAt(0).getText().toString());
        assertEquals("बिहार", tabs.getTabAt(1).getText().toString());
        assertEquals("महाराष्ट्र", tabs.getTabAt(2).getText().toString());
        // Zones are kept in the shared Utils map; key 1 holds three zones, the same three names
        // the title later rotates through.
        assertEquals(3, Utils.getInstance().getZoneArrayMap().get(1).size());

        View page = null;
        for (Fragment f : ((FragmentActivity) election).getSupportFragmentManager().getFragments()) {
            if (f instanceof ElectionComponentFragment) {
                ElectionState s = (ElectionState) f.getArguments().getSerializable("state_model");
                // Page 0 is chosen by the state model's position rather than by list order, since
                // the fragment manager may hold several pages.
                page = s.getPosition() == 0 ? f.getView() : page;
            }
        }
        RecyclerView graph = page.findViewById(R.id.recycler_view_graph);
        RecyclerView vips = page.findViewById(R.id.recyclerview_vip);
        Host.waitFor(() -> graph.getAdapter() != null);
        assertEquals(4, graph.getAdapter().getItemCount());
        // Before any rotation the title count is the state's "70/80"; on the first zone it becomes
        // that zone's "22/26".
        assertEquals("70/80", text(page, R.id.tv_graph_result_count));

        // Every 5 s the title steps through all zones of the state's section, then the state.
        String[] steps = {"पूर्वांचल", "अवध", "पश्चिमी उत्तर प्रदेश", "उत्तर प्रदेश", "पूर्वांचल"};
        for (String step : steps) {
            // Each idleFor moves the looper clock 5 s and runs one rotation: three zones, then the
            // state, then back to the first zone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(step, text(page, R.id.tv_graph_title));
        }
        assertEquals("22/26", text(page, R.id.tv_graph_result_count));
        Host.waitFor(() -> vips.getAdapter() != null);
        assertEquals(2, vips.getAdapter().getItemCount());

        // Back finishes the election screen and starts Home in its place.
        election.onBackPressed();
        assertTrue(election.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(election).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedElectionFetchShowsServerError() throws Exception {
        // Host.start is used instead of startApp because the test builds the election screen
        // itself with a changed URL.
        Host.start();
        SaveSharedPref prefs = SaveSharedPref.getInstance(RuntimeEnvironment.getApplication());
        String url = prefs.getString("election_url", "");
        // The URL is pointed at a path under news.base_url that the test expects to fail, and the
        // finally block restores the old value for later tests.
        prefs.saveString("election_url", System.getProperty("news.base_url") + "no_such_election");
        try {
            Robolectric.buildActivity(ElectionComponentActivity.class).setup();
            Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            prefs.saveString("election_url", url);
        }
        assertEquals("Server error, please try again later",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }

    @Test
    public void aRefreshWithOtherStatesRebuildsThePagesAndLeavingStopsEveryTimer() throws Exception {
        Host.start();
        SaveSharedPref prefs = SaveSharedPref.getInstance(RuntimeEnvironment.getApplication());
        // The timing values are saved before the activity is built, so it reads them as it starts.
        prefs.saveString("election_url", System.getProperty("news.base_url") + "election");
        prefs.saveInt("election_zone_change_frequency", 30000);
        prefs.saveInt("election_api_hit_frequency", 60000);
        ActivityController<ElectionComponentActivity> controller = Robolectric.buildActivity(ElectionComponentActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        Host.waitFor(() -> tabs.getTabCount() == 3);

        // A template with one %s for the state name; each state gets one party with one seat out
        // of two.
        String state = "{\"state\":\"%s\",\"total\":1,\"total_seats\":2,"
                + "\"seat_array\":[{\"tittle\":\"P\",\"seat_count\":\"1\",\"color_code\":\"#FF9933\"}]}";
        // onResponseListener is called directly, as a refresh would be, with two states in place
        // of the three fetched at start.
        controller.get().onResponseListener(10, new Gson().fromJson("{\"assets\":{\"STATE1\":" + String.format(state, "A")
                + ",\"STATE2\":" + String.format(state, "B") + "}}", ElectionComponentResponseModel.class));
        // The tabs must be rebuilt from three to two, with the second named after state B.
        Host.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("B", tabs.getTabAt(1).getText().toString());
        // The first page's zones take turns every 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        controller.pause().stop().destroy();
        // Two minutes on the looper clock would run any repeating rotation or refetch still
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // A next scheduled time of zero means nothing is left queued on the main looper after
        // destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void barHeightsFollowSeatShareAndColoursComeFromDataOrAreRemembered() {
        // The colour map is a shared singleton, so colours remembered by earlier tests are cleared
        // first.
        Utils.getInstance().getPartyColorMap().clear();
        List<SeatArray> seats = new ArrayList<>();
        seats.add(seat("P", "30", "#FF9933"));
        seats.add(seat("Q", "0", "#138808"));
        seats.add(seat("P", "10", ""));
        seats.add(seat("R", "5", ""));
        // The expected heights fit count × 600 / 60 + 70 for non-zero counts, e.g. 30 seats give
        // 300 + 70 = 370 and 5 give 50 + 70 = 120, while a zero count gives height 0.
        ElectionGraphAdapter adapter = new ElectionGraphAdapter(RuntimeEnvironment.getApplication(), seats, 60, 600);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int[] heights = {370, 0, 170, 120};
        // The second P has no colour and must reuse the one remembered from the first P; R has
        // none either and must get #1AFFFF.
        String[] colours = {"#FF9933", "#138808", "#FF9933", "#1AFFFF"};
        for (int i = 0; i < seats.size(); i++) {
            // A new holder per row means each bind starts from fresh layout params and background.
            ElectionGraphAdapter.GraphViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            View bar = holder.itemView.findViewById(R.id.graph_view);
            assertEquals(heights[i], bar.getLayoutParams().height);
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) bar.getBackground()).getColor());
        }
    }

    private static SeatArray seat(String party, String count, String colour) {
        SeatArray s = new SeatArray();
        s.setTittle(party);
        s.setSeatCount(count);
        s.setColorCode(colour);
        return s;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
