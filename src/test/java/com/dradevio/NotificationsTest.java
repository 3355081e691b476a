/*
 * Robolectric tests for the ways an article opens from outside its list: the notification tab, a
 * posted push notification, a tray launch through the splash screen and a browsable deep link.
 * Each is routed through NotificationHubActivity to the details screen. The test builds the hub
 * from an intent it makes itself or one Robolectric recorded, then Host.follow steps to the screen
 * the hub started, whose "news_data_object" extra carries the article. Tests that call only
 * Host.start check what happens before the app has run its Home startup.
 */
package com.dradevio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.activity.DeepLinkActivity;
import com.dradevio.activity.HomeActivity;
import com.dradevio.activity.NotificationHubActivity;
import com.dradevio.activity.SplashScreenActivity;
import com.dradevio.customview.CustomTabLayout;
import com.dradevio.model.NewsData;
import com.dradevio.push.MyFirebaseMessagingService;
import com.dradevio.utils.SaveSharedPref;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The title of the article with news_id 1012, which both the tab's first row and the push's
     * detail_url open.
     */
    private static final String VACCINE = "देश में टीकाकरण अभियान का नया चरण शुरू";

    @Test
    public void notificationTabListsArticlesAndOpensOne() throws Exception {
        Activity home = Host.startApp();
        CustomTabLayout tabs = home.findViewById(R.id.tabs);
        // The tab's view is clicked instead of calling select(), so the tab layout's own click
        // handling runs.
        tabs.getTabAt(1).view.performClick();
        Host.waitFor(() -> home.findViewById(R.id.notification_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.notification_recyclerview)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = home.findViewById(R.id.notification_recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Host.follow(home);
        assertEquals(VACCINE, ((NewsData) detail.getIntent().getSerializableExtra("news_data_object")).getTitle());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheArticle() throws Exception {
        Host.startApp();
        Bundle payload = new Bundle();
        payload.putString("title", "data title");
        payload.putString("body", "data body");
        payload.putString("detail_url", System.getProperty("news.base_url") + "news_detail?news_id=1012");
        // The gcm.n.* keys give the RemoteMessage a notification part, and the asserted title
        // "Breaking" comes from that part, not from the data "title".
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Breaking");
        payload.putString("gcm.n.body", "Vaccine drive");
        // Robolectric creates the service and hands it the message directly, with no Firebase
        // delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(payload));

        Context app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Breaking", shadowOf(posted.get(0)).getContentTitle().toString());
        // The intent wrapped in the notification's PendingIntent is read back and used to start
        // the hub directly.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Activity hub = Robolectric.buildActivity(NotificationHubActivity.class, tap).setup().get();
        // The hub starts the details screen only after loading the article, so the test polls
        // until something has been started.
        Host.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Activity detail = Host.follow(hub);
        assertEquals(VACCINE, ((NewsData) detail.getIntent().getSerializableExtra("news_data_object")).getTitle());
    }

    @Test
    public void trayTapOnSplashGoesStraightToTheHub() throws Exception {
        Host.start();
        // A launch intent carrying detail_url and a "from" of "/topics/news" counts as a tray tap,
        // and the splash screen forwards the URL to the hub as "page_url".
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("detail_url", url("1012")).putExtra("from", "/topics/news");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NotificationHubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url("1012"), next.getStringExtra("page_url"));

        // The same intent with any other "from" topic starts nothing at once.
        launch.putExtra("from", "/topics/other");
        Activity plain = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertNull(shadowOf(plain).peekNextStartedActivity());
    }

    @Test
    public void deepLinkBeforeAnyConfigOpensNothing() throws Exception {
        // Only Host.start runs here, so the link arrives before the app's startup has stored any
        // config. The link screen finishes and starts nothing.
        Host.start();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.newsapp.example/news/story-2012"));
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        assertNull(shadowOf(link).peekNextStartedActivity());
        assertTrue(link.isFinishing());
    }

    @Test
    public void hubOpenedOfflineShowsNoInternet() throws Exception {
        Host.start();
        Host.network(false);
        Activity hub = Robolectric.buildActivity(NotificationHubActivity.class,
                new Intent().putExtra("page_url", url("1012")).putExtra("toolbarName", "News")).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.no_internet_layout).getVisibility());
    }

    @Test
    public void deepLinkOpensTheHubWithTheConfiguredNewsUrl() throws Exception {
        Host.startApp();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.newsapp.example/news/new-vaccine-trial-2012"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent through the package manager checks that the manifest routes this
        // browsable URL to DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        Activity hub = Host.follow(link);
        // The number ending the link's path, 2012, becomes the news_id in the hub's page_url.
        assertEquals(url("2012"), hub.getIntent().getStringExtra("page_url"));
        Host.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Activity detail = Host.follow(hub);
        assertEquals("New vaccine trial shows early promise",
                ((NewsData) detail.getIntent().getSerializableExtra("news_data_object")).getTitle());
        hub.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Back from the article opened from outside the app goes to Home, and leaves no article behind it.
        SaveSharedPref.getInstance(detail).saveBoolean("show_never", true);
        detail.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    /**
     * Builds the detail URL from the news.base_url system property. The tests compare whole
     * strings, so this format must match the one the app produces.
     */
    private static String url(String id) {
        return System.getProperty("news.base_url") + "news_detail?news_id=" + id;
    }
}
