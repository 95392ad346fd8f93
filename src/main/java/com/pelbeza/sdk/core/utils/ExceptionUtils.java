/*
 * Formats a throwable, with its chain of causes, as one text using Android's Log.
 */
package com.pelbeza.sdk.core.utils;

import android.util.Log;

/** A throwable's stack trace as text. */
public class ExceptionUtils {
    public static String getStackTraceText(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
