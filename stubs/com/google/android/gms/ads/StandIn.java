/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no Maven registry serves as a jar
 * (an ad service: not rebuilt). Only the members the SDK's admob adapters call. A load answers on the main
 * thread after the request: it fills unless the ad unit id is empty; a full-screen ad, when shown, reports
 * shown, impression, click, (reward) and dismiss in that order.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** The stand-in's own terms for loading and showing an ad (not part of the real SDK's API). */
public final class StandIn {
    private StandIn() {
    }

    /** A load fills unless the ad unit id is empty. */
    static LoadAdError loadError(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Invalid request: empty ad unit id") : null;
    }

    /** Answers a load request on the main thread, after the request. */
    public static void load(String adUnitId, Consumer<LoadAdError> failed, Runnable loaded) {
        final LoadAdError error = loadError(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) failed.accept(error);
            else loaded.run();
        });
    }

    /** Shows a full-screen ad: it is shown, makes its impression, is clicked, (rewards) and is dismissed. */
    public static void present(Activity activity, FullScreenContentCallback callback, Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (activity == null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(4, "no activity to show the ad in"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdClicked();
            if (reward != null) reward.run();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
