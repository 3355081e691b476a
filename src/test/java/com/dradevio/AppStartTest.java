package com.dradevio;

import android.app.Activity;

import com.dradevio.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        Activity home = Host.startApp();
        assertTrue(home instanceof HomeActivity);
    }
}
