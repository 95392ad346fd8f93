/*
 * getOaid ignores its context and always returns an empty string.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;

/** The OAID is read from the manufacturer's id service, which this build does not have: there is none. */
public class OaidHelper {
    public static String getOaid(Context context) {
        return "";
    }
}
