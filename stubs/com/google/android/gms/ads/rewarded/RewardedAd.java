/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no Maven registry serves as a jar
 * (an ad service: not rebuilt). Only the members the SDK's admob adapters call. A load answers on the main
 * thread after the request: it fills unless the ad unit id is empty; a full-screen ad, when shown, reports
 * shown, impression, click, (reward) and dismiss in that order.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        StandIn.load(adUnitId, loadCallback::onAdFailedToLoad, () -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Rewards on every show here; the real SDK rewards only when the user earns it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        StandIn.present(activity, callback, () -> rewardListener.onUserEarnedReward(new RewardItem()));
    }
}
