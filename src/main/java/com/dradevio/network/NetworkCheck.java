/*
 * Reports whether the device has an active network that is connected or connecting. It returns
 * false when the connectivity service or the active network info is unavailable.
 */
package com.dradevio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isAvailable = false;
        if (cm != null) {

            // A true result can also mean the network is still connecting, so requests made right
            // away may still fail.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            //the active network info is null when there is no active network
            isAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return isAvailable;
    }
}
