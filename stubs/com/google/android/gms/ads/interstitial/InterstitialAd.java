/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no Maven registry serves as a jar
 * (an ad service: not rebuilt). Only the members the SDK's admob adapters call. A load answers on the main
 * thread after the request: it fills unless the ad unit id is empty; a full-screen ad, when shown, reports
 * shown, impression, click, (reward) and dismiss in that order.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandIn.load(adUnitId, loadCallback::onAdFailedToLoad, () -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * With no content callback set, nothing happens here; the real ad is shown regardless.
     */
    public void show(Activity activity) {
        StandIn.present(activity, callback, null);
    }
}
