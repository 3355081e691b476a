package com.dradevio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradevio.utils.AppConstants;
import com.dradevio.utils.MyApplication;

/**
 * Registered by every BaseActivity for ACTION_CLOSE_SYSTEM_DIALOGS. On the home key, while the
 * live TV window captures back, it sends the same local "back_pressed" broadcast as a back press,
 * so the window does not stay over the launcher in that mode.
 */
public class HomeButtonReceiver extends BroadcastReceiver {

    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        if (REASON_HOME_KEY.equals(intent.getStringExtra(KEY_REASON))
                && MyApplication.sIsShouldSendBroadCast) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.BACK_PRESSED));
        }
    }
}
