package com.dradevio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.dradevio.activity.SplashScreenActivity;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.database.DBOperation;
import com.dradevio.utils.AlertDialogUtility;
import com.dradevio.utils.FileUtils;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ShareUtility;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: the news server stand-in, once per JVM, with the app pointed at it, and the
 * manifest's content providers created as a device does at process start (Robolectric does not).
 */
public final class Host {

    private Host() {
    }

    public static void start() throws Exception {
        startServer();
        freshProcess();
        // Frames follow the looper's clock, as on a device; unpaused, an endless animation (the ticker) never
        // lets the clock move on.
        ShadowChoreographer.setPaused(true);
        // Normal permissions are granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        android.content.Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
    }

    /**
     * Robolectric keeps one class loader for the tests of a JVM, so the app's singletons would carry the first
     * test's context, database and counters into the next. Clears them as a new process starts without them.
     */
    private static void freshProcess() throws Exception {
        for (Class<?> cls : new Class<?>[] {DBOperation.class, SaveSharedPref.class, Utils.class, ThemeUtils.class,
                ShareUtility.class, ImageLoaderUtils.class, AlertDialogUtility.class, FileUtils.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        BaseActivity.adVisibleFrequency = 0;
        MyApplication.sIsShouldSendBroadCast = false;
    }

    /** Opens the app from its launcher activity and follows the splash to the screen it starts. */
    public static Activity startApp() throws Exception {
        start();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** As startApp, with a switch of the news server (news.force_update, news.election_page) set to 1 meanwhile. */
    public static Activity startAppWith(String serverSwitch) throws Exception {
        System.setProperty(serverSwitch, "1");
        try {
            return startApp();
        } finally {
            System.clearProperty(serverSwitch);
        }
    }

    /** Starts the activity that the given one last started, as the system would, and returns it. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void startServer() {
        synchronized (System.class) {
            if (System.getProperty("news.base_url") == null) {
                try {
                    System.setProperty("news.base_url", NewsServer.start(0).baseUrl());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Turns the network on or off for the app and for the given open screens (Robolectric keeps one state per context). */
    public static void network(boolean online, Activity... open) {
        NetworkInfo info = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        for (Activity a : open) {
            shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A finger dragging down the list from its top, as a user pulls to refresh. The spinner's settle animation
     * ends on a device when the spinner is drawn; Robolectric draws nothing, so its end is delivered here.
     */
    public static void pull(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 1200; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, x, 1200, 0));
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(v));
    }
}
