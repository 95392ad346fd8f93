/*
 * Wraps android.util.Log with one static switch; warnings and errors print whether it is on or
 * off.
 */
package com.pelbeza.sdk.core.utils;

import android.util.Log;

/** The SDK's log: debug, info and verbose lines show when logging is switched on. */
public class LogUtils {
    /**
     * Off by default, and shared by every caller in the process.
     */
    private static boolean debug = false;

    public static void logSwitch(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isForceDebug() {
        // Does not depend on the switch: it reflects the system's log level set for the pelbeza
        // tag.
        return Log.isLoggable("pelbeza", Log.VERBOSE);
    }

    public static void v(String tag, String msg) {
        // Prefixing an empty string turns a null message into "null", because Log rejects null
        // messages.
        if (debug) Log.v(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, "" + msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, "" + msg, e);
    }
}
