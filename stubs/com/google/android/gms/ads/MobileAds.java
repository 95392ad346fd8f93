/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no Maven registry serves as a jar
 * (an ad service: not rebuilt). Only the members the SDK's admob adapters call. A load answers on the main
 * thread after the request: it fills unless the ad unit id is empty; a full-screen ad, when shown, reports
 * shown, impression, click, (reward) and dismiss in that order.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.HashMap;

public class MobileAds {
    /**
     * Always empty here; the real map lists each adapter's status.
     */
    public static InitializationStatus getInitializationStatus() {
        return new InitializationStatus(new HashMap<>());
    }
}
