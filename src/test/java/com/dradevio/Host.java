package com.dradevio;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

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
        android.content.Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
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

    /** Runs the main looper (posted tasks and due delays) until the condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
