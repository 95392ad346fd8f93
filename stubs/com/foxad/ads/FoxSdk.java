/*
 * Stand-in for the FoxAd (com.foxad.ads) ad SDK, which no registry serves (an ad service: not rebuilt).
 * A static API: init with an app key, one listener per ad type, load fills once initialised; its show calls
 * take no activity, so the stand-in plays its ad without a screen: the listener hears it open, play and close.
 */
package com.foxad.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FoxSdk {
    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoReady;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(String key, String userId) {
        if (TextUtils.isEmpty(key)) throw new IllegalArgumentException("app key is empty");
        appKey = key;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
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

    public static void loadRewardedVideo() {
        post(() -> {
            rewardedVideoReady = appKey != null;
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoReady);
        });
    }

    public static void showRewardedVideo() {
        final RewardedVideoListener l = rewardedVideoListener;
        if (!rewardedVideoReady) {
            if (l != null) l.onRewardedVideoAdShowFailed("no rewarded video ready");
            return;
        }
        rewardedVideoReady = false;
        if (l == null) return;
        l.onRewardedVideoAdOpened();
        l.onRewardedVideoAdStarted();
        post(() -> {
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded();
            l.onRewardedVideoAdClosed();
        });
    }
}
