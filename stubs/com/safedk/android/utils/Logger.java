/*
 * Stand-in for SafeDK's instrumentation logger (com.safedk.android.utils.Logger), which no registry serves.
 * The SDKs' activities still call it before starting activities; it only writes the line to the Android log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
