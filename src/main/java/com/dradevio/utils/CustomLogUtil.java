/*
 * Forwards error, debug and info messages to android.util.Log behind one private flag; that flag
 * starts true and nothing in the class changes it, so every call is logged.
 */
package com.dradevio.utils;

import android.util.Log;

public class CustomLogUtil {

    private static boolean mLogEnable = true;

    public static void logE(String tag, String message) {
        if (mLogEnable) {
            Log.e(tag, message);
        }
    }

    public static void logD(String tag, String message) {
        if (mLogEnable) {
            Log.d(tag, message);
        }
    }

    public static void logI(String tag, String message) {
        if (mLogEnable) {
            Log.i(tag, message);
        }
    }

}
