/*
 * Checks Home's reaction to connectivity broadcasts and to banner and interstitial ads. Shadows
 * replace the load, show and loaded calls of the two ad classes: loads are recorded and answered
 * later on the main looper, and shows are counted. The interstitial tests read that record to
 * check which ad unit ids were asked for, how often, and whether one was shown. A test can switch
 * interstitial loads to fail with no fill. The shadow state is static, so it is reset before each
 * test.
 */
package com.dradevio;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.utils.SaveSharedPref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connectivity changes and ads on Home. The ad network is out of reach, so the two ad classes answer
 * every load as filled, or an interstitial as not filled when a test says so (the shadows below); the
 * app's own code decides what is requested and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ConnectivityAndAdsTest.FilledBanner.class, ConnectivityAndAdsTest.FilledInterstitial.class},
        instrumentedPackages = {"com.google.android.gms.ads.BaseAdView", "com.google.android.gms.ads.InterstitialAd"})
public class ConnectivityAndAdsTest {

    // Ad unit ids the config is expected to carry for Android. The banner test and the
    // interstitial tests compare the loaded and requested ids against them.
    private static final String ANDROID_BANNER = "ca-app-pub-0000000000000000/0000000001";
    private static final String ANDROID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000002";

    // The shadow's counters are static and would carry over between tests, so each test starts
    // with no requests, no shows and fill on.
    @Before
    public void noAdsYet() {
        FilledInterstitial.requested.clear();
        FilledInterstitial.shown = 0;
        FilledInterstitial.noFill = false;
    }

    @Test
    public void connectivityBroadcastShowsAndHidesNoInternet() throws Exception {
        // The no-internet layout is looked up among the siblings of the pager. findViewById could
        // return the copy inside a page, which has the same id.
        Activity home = Host.startApp();
        // Home's own no-internet layout sits beside the pager (each page has one of its own too).
        ViewGroup main = (ViewGroup) home.findViewById(R.id.view_pager).getParent();
        View noInternet = null;
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i).getId() == R.id.no_internet_layout) {
                noInternet = main.getChildAt(i);
            }
        }
        assertEquals(View.GONE, noInternet.getVisibility());

        View shown = noInternet;
        // The view change is awaited rather than checked at once, since the broadcast's effect may
        // be posted.
        deliverConnectivity(home, false);
        Host.waitFor(() -> shown.getVisibility() == View.VISIBLE);
        deliverConnectivity(home, true);
        Host.waitFor(() -> shown.getVisibility() == View.GONE);
    }

    @Test
    public void bannerFromConfigFillsAdContainer() throws Exception {
        Activity home = Host.startApp();
        ViewGroup container = home.findViewById(R.id.adRelativeLayout);
        // The banner is added only once a load succeeds, which the shadow reports on a later
        // looper turn, hence the wait.
        Host.waitFor(() -> container.getChildCount() > 0);
        assertEquals(ANDROID_BANNER, ((AdView) container.getChildAt(0)).getAdUnitId());
    }

    // Opens three categories from the drawer, so that with Home the app has shown four screens.
    @Test
    public void fourthScreenRequestsAndShowsInterstitial() throws Exception {
        Activity home = Host.startApp();
        RecyclerView drawer = home.findViewById(R.id.nav_drawer_recycler_view);
        // Home was screen 1; three categories from the drawer are screens 2 to 4.
        for (int row = 1; row <= 3; row++) {
            // No interstitial may be requested before the fourth screen. The check runs before
            // each of the three drawer clicks.
            assertTrue(FilledInterstitial.requested.isEmpty());
            home.findViewById(R.id.iv_navigation).performClick();
            final int r = row;
            // The drawer row is bound only after the drawer has opened and laid out, so the test
            // waits for its holder.
            Host.waitFor(() -> drawer.findViewHolderForAdapterPosition(r) != null);
            drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
            Host.follow(home);
        }
        Host.waitFor(() -> FilledInterstitial.shown == 1);
        // Exactly one request, and it used the interstitial id, not the banner id.
        assertEquals(List.of(ANDROID_INTERSTITIAL), FilledInterstitial.requested);
        // The screen counter is back to 0 after the ad is shown.
        assertEquals(0, BaseActivity.adVisibleFrequency);
    }

    @Test
    public void frequencyMinusOneIsOffAndNoneStoredMeansFour() throws Exception {
        BaseActivity home = (BaseActivity) Host.startApp();
        SaveSharedPref pref = SaveSharedPref.getInstance(home);
        // A stored frequency of -1 must stop every request, however many screens pass.
        pref.saveInt("admobs_frequency", -1);
        for (int i = 0; i < 8; i++) {
            home.loadInterstitialAd();
        }
        assertTrue(FilledInterstitial.requested.isEmpty());

        // With the key cleared, the first two calls request nothing and the third does, which this
        // test takes as the default frequency of four.
        pref.clearDataWithKey("admobs_frequency");
        home.loadInterstitialAd();
        home.loadInterstitialAd();
        assertTrue(FilledInterstitial.requested.isEmpty());
        home.loadInterstitialAd();
        assertEquals(1, FilledInterstitial.requested.size());
    }

    @Test
    public void anInterstitialWithNoFillStartsTheCountAgain() throws Exception {
        BaseActivity home = (BaseActivity) Host.startApp();
        // Every load now fails with no fill, so nothing can be shown.
        FilledInterstitial.noFill = true;
        // Home was screen 1; the fourth asks for an ad, none comes, and four more screens ask again.
        for (int screen = 2; screen <= 8; screen++) {
            // Screens 4 and 8 each request an ad, giving the two requests checked below.
            home.loadInterstitialAd();
            // Runs the posted failure callback before the next call, so the count restarts at the
            // right point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, FilledInterstitial.requested.size());
        assertEquals(0, FilledInterstitial.shown);
    }

    // Sets the network state first, then sends the connectivity broadcast whose extra says the
    // device is offline when online is false.
    private static void deliverConnectivity(Activity activity, boolean online) {
        Host.network(online, activity);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !online);
        activity.getApplicationContext().sendBroadcast(intent);
    }

    // Shadows the banner base class by name. loadAd posts onAdLoaded to the main looper, so the
    // listener runs after loadAd returns. The cast assumes the real object is an AdView.
    @Implements(className = "com.google.android.gms.ads.BaseAdView", isInAndroidSdk = false)
    public static class FilledBanner extends ShadowViewGroup {
        @RealObject
        private ViewGroup real;

        @Implementation
        protected void loadAd(AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> ((AdView) real).getAdListener().onAdLoaded());
        }
    }

    // Stands in for the interstitial's load, loaded and show calls, recording what the app asks
    // for.
    @Implements(value = InterstitialAd.class, isInAndroidSdk = false)
    public static class FilledInterstitial {
        /**
         * One ad unit id per loadAd call, in call order.
         */
        static final List<String> requested = new ArrayList<>();
        /**
         * Counts calls to show.
         */
        static int shown;
        /**
         * When true, the posted load callback reports a no-fill error instead of a loaded ad.
         */
        static boolean noFill;
        @RealObject
        private InterstitialAd real;

        @Implementation
        protected void loadAd(AdRequest request) {
            requested.add(real.getAdUnitId());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (noFill) {
                    real.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    real.getAdListener().onAdLoaded();
                }
            });
        }

        /**
         * Always answers false, whatever loadAd reported, so shown is counted only by show itself.
         */
        @Implementation
        protected boolean isLoaded() {
            return false;
        }

        @Implementation
        protected void show() {
            shown++;
        }
    }
}
