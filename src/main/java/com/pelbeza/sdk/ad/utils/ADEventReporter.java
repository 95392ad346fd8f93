/*
 * Kept static hook for tick request events; its body is empty, so calls do nothing.
 */
package com.pelbeza.sdk.ad.utils;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

public class ADEventReporter {

    private static final String tag = StringFog.a(new byte[]{}, new byte[]{});

    @Keep
    public static void reportTickRequestEvent(String slotId, String adId, String error) {

    }
}
