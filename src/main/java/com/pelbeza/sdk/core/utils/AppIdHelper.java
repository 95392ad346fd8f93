/*
 * Returns the app id held by APCore; the context is not used, and the result is empty before init.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;

import com.pelbeza.sdk.core.APCore;

/** The app id the SDK was started with. */
public class AppIdHelper {
    public static String getAppId(Context context) {
        return APCore.getAppID();
    }
}
