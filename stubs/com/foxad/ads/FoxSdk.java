/*
 * Stand-in for the FoxAd (com.foxad.ads) ad SDK, which no registry serves (an ad service: not rebuilt).
 * A static API: init with an app key, load fills once initialised; its show call takes no activity, so the stand-in
 * plays its ad without a screen. The adapter hands its listener on by a hidden method name, so none is set here.
 */
package com.foxad.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FoxSdk {
    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(String key, String userId) {
        if (TextUtils.isEmpty(key)) throw new IllegalArgumentException("app key is empty");
        appKey = key;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = appKey != null;
            if (interstitialListener == null) return;
            if (interstitialReady) interstitialListener.onInterstitialAdReady();
            else interstitialListener.onInterstitialAdLoadFailed("SDK not initialized");
        });
    }

    public static void showInterstitial() {
        final InterstitialListener l = interstitialListener;
        if (!interstitialReady) {
            if (l != null) l.onInterstitialAdShowFailed("no interstitial ready");
            return;
        }
        interstitialReady = false;
        if (l == null) return;
        l.onInterstitialAdOpened();
        l.onInterstitialAdShowSucceeded();
        post(l::onInterstitialAdClosed);
    }
}
