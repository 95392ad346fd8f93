/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no Maven registry serves as a jar
 * (an ad service: not rebuilt). Only the members the SDK's admob adapters call. A load answers on the main
 * thread after the request: it fills unless the ad unit id is empty; a full-screen ad, when shown, reports
 * shown, impression, click, (reward) and dismiss in that order.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    private static final Map<String, AdapterStatus> adapters = new HashMap<>();

    public static InitializationStatus getInitializationStatus() {
        return new InitializationStatus(new HashMap<>(adapters));
    }

    /** Stand-in only: a mediation adapter (named as the host's code looks it up) is present and ready. */
    public static void registerAdapter(String name) {
        adapters.put(name, new AdapterStatus(AdapterStatus.State.READY));
    }
}
