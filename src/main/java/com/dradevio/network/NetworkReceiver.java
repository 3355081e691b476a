/*
 * Turns the system connectivity broadcast into an in-app local broadcast. It sends
 * "internet_connectivity_changed" with a "message" extra of "internet_connected" or
 * "internet_not_connect".
 */
package com.dradevio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED and DISCONNECTED states send a message; intermediate states such
            // as CONNECTING, or a missing NetworkInfo extra, send nothing.
            if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                setMessage(context, "internet_connected");
            } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                setMessage(context, "internet_not_connect");
            }

        }

    }

    private void setMessage(Context context, String message) {
        Intent intent = new Intent("internet_connectivity_changed");
        intent.putExtra("message", message);
        // LocalBroadcastManager delivers only to receivers registered through it in this process,
        // so listeners must register there to get the message.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
