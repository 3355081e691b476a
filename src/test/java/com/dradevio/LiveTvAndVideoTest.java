package com.dradevio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.LiveTVActivity;
import com.dradevio.activity.YoutubePlayerAPIActivity;
import com.dradevio.customview.CustomTabLayout;
import com.dradevio.service.LiveTvWindowService;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvAndVideoTest {

    @Test
    public void liveTvIconStartsWindowPlayingServedStreamAndBackOrHomeKeyShrinksIt() throws Exception {
        Activity home = Host.startApp();
        Context app = RuntimeEnvironment.getApplication();
        // Reports the draw-over-other-apps permission as granted before the tap, so the app's
        // overlay check passes.
        ShadowSettings.setCanDrawOverlays(true);
        View icon = home.findViewById(R.id.ivLivetv);
        icon.performClick();
        // The shadow records the length of the last vibration, so this checks that the tap
        // vibrated for 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Moves the main looper clock 300 ms, so work the tap posted with a delay has run before
        // the started activity is read.
        idle(300);
        Activity live = Host.follow(home);
        assertTrue(live instanceof LiveTVActivity);
        // The live TV screen finishes itself after handing off; waitFor pumps the looper in 20 ms
        // steps for up to 15 s until it does.
        Host.waitFor(live::isFinishing);
        ComponentName windowService = new ComponentName(app, LiveTvWindowService.class);
        Intent started;
        do { // the ads library starts its own services too
            started = shadowOf(live).getNextStartedService();
        } while (!windowService.equals(started.getComponent()));
        // The base URL is the site root plus "/mobile/mobile_news/", so a base of S +
        // "/mobile/mobile_news/" leaves S, the root that the share link and stream address are
        // built on.
        String site = System.getProperty("news.base_url").replace("/mobile/mobile_news/", "");
        assertEquals(site + "/live", started.getStringExtra("live_tv_share"));

        // Runs onCreate and then onStartCommand with flags 0 and start id 1, using the same intent
        // the activity sent.
        ServiceController<LiveTvWindowService> controller = Robolectric.buildService(LiveTvWindowService.class, started)
                .create().startCommand(0, 1);
        LiveTvWindowService service = controller.get();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        // The shadow lists every view added through the WindowManager; only the one with the live
        // TV root id is kept, so other added views are skipped.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            window = v.getId() == R.id.live_tv_window_root ? v : window;
        }
        assertNotNull(window);
        Player player = (Player) field(service, "mPlayer");
        assertEquals(site + "/live/stream.m3u8", player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Passes whether the player left the idle state or recorded an error, so it only shows
        // that playback of the stream was attempted.
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE || player.getPlayerError() != null);

        // Full window: back is captured and reaches the service, which makes the window mini.
        assertTrue(MyApplication.sIsShouldSendBroadCast);
        // With the flag set, back on the home screen goes to the service instead of closing home.
        home.onBackPressed();
        idle(100);
        assertFalse(home.isFinishing());
        assertFalse(MyApplication.sIsShouldSendBroadCast);
        // Expected width comes from the same dimension resource, so the check follows changes to
        // it.
        int miniWidth = app.getResources().getDimensionPixelSize(R.dimen.live_tv_window_mini_width);
        assertEquals(miniWidth, ((WindowManager.LayoutParams) window.getLayoutParams()).width);

        // Tap the mini window: full again; the home key then reaches the service as back did.
        window.findViewById(R.id.live_tv_window_video_frame).performClick();
        assertTrue(MyApplication.sIsShouldSendBroadCast);
        // This is the broadcast the system sends on a home key press; waitFor is needed because
        // delivery runs through the looper.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Host.waitFor(() -> !MyApplication.sIsShouldSendBroadCast);

        // While the service runs, the icon opens no second live TV screen.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = windowService;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        icon.performClick();
        idle(500);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Runs the service's onDestroy before the test ends.
        controller.destroy();
    }

    @Test
    public void aFailedLiveTvFetchStopsTheSpinnerAndSaysSo() throws Exception {
        Host.startApp();
        // Host.startApp has stored the fetched config under "config_response"; editing it sends
        // the next live TV fetch to another address.
        SaveSharedPref pref = SaveSharedPref.getInstance(RuntimeEnvironment.getApplication());
        // The live TV address answers with a web page instead of the stream's details.
        pref.saveString("config_response", pref.getString("config_response", "")
                .replace("mobile/mobile_news/live_tv\"", "pages/privacy.html\""));
        ShadowSettings.setCanDrawOverlays(true);
        // Clears earlier toasts, so the one awaited below comes from this screen.
        ShadowToast.reset();
        Activity live = Robolectric.buildActivity(LiveTVActivity.class).setup().get();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The app's toasts use a custom view; the message is read from its toast_text view.
        assertEquals(live.getString(R.string.server_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.loadingProgressBar).getVisibility());
    }

    @Test
    public void videoRowOpensPlayerWithItsVideoTextsAndShare() throws Exception {
        Activity home = Host.startApp();
        CustomTabLayout tabs = home.findViewById(R.id.tabs);
        TabLayout.Tab videos = null;
        // Picks the tab whose custom view reads "Videos"; if none does, videos stays null and the
        // click below throws.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            videos = custom instanceof TextView && "Videos".equals(((TextView) custom).getText().toString())
                    ? tabs.getTabAt(i) : videos;
        }
        videos.view.performClick();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Lets the pager create the Videos page before its view is looked up.
        idle(1000);
        View page = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(videos.getPosition()).getView();
        RecyclerView list = page.findViewById(R.id.common_news_recyclerview);
        // Waits until the list has at least two rows and row 1 has a bound view holder, since it
        // is clicked next.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity player = Host.follow(home);
        assertTrue(player instanceof YoutubePlayerAPIActivity);

        YouTubePlayer yt = (YouTubePlayer) field(player, "player");
        assertEquals("demoVideo02", yt.getVideoId());
        assertEquals("Video: Rocket launch from Sriharikota", text(player, R.id.video_title));
        assertEquals("20 Mar 2024, 15:07", text(player, R.id.video_modified));
        assertTrue(text(player, R.id.video_details).contains("Rocket launch from Sriharikota."));

        player.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the YouTube watch address built from the video id.
        assertEquals("https://www.youtube.com/watch?v=demoVideo02", share.getStringExtra(Intent.EXTRA_TEXT));

        // Back in full screen leaves full screen only; the next back closes the player.
        yt.setFullscreen(true);
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads a private field declared on the object's own class; a field declared only on a
     * superclass is not found and throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
