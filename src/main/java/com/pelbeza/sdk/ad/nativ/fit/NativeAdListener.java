/*
 * Extends APNativeFitListener with empty default bodies for every event, so an implementer
 * overrides only what it uses: WrapListener takes load, failure, impression, click and close, and
 * OwnAd adds video completion. onAdClick is the only default that does anything.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import com.pelbeza.sdk.ad.api.AdViewInfo;

/**
 * 自有API原生广告的完整回调：加载结果（APNativeFitListener）加上视频、点击、关闭和深链事件，各自只实现用到的方法
 */
public interface NativeAdListener extends APNativeFitListener {
    @Override
    default void onAdLoaded(APINativeBase ad) {
    }

    @Override
    default void onAdFailed(APINativeBase ad, String message) {
    }

    @Override
    default void onAdShown(APINativeBase ad) {
    }

    @Override
    default void onAdError(APINativeBase ad, String message) {
    }

    @Override
    default void onAdClicked(APINativeBase ad) {
    }

    default void onAdClick(APINativeBase ad, AdViewInfo info) {
        // Drops info and forwards, so an implementer that overrides only onAdClicked also hears
        // clicks reported here.
        onAdClicked(ad);
    }

    default void onAdClose(APINativeBase ad) {
    }

    default void onSkip(APINativeBase ad) {
    }

    default void onVideoStart(APINativeBase ad, AdViewInfo info) {
    }

    default void onVideoPause(APINativeBase ad, AdViewInfo info, double progress) {
    }

    default void onVideoResume(APINativeBase ad, AdViewInfo info, double progress) {
    }

    default void onVideoProgress(APINativeBase ad, int duration, int remaining) {
    }

    default void onVideoComplete(APINativeBase ad) {
    }

    default void onVideoError(APINativeBase ad, String message) {
    }

    default void onVideoClick(APINativeBase ad, AdViewInfo info, double progress) {
    }

    default void onVideoImpression(APINativeBase ad, AdViewInfo info, double progress) {
    }

    default void deeplinkSucceeded(String adId) {
    }

    default void deeplinkFailed(String adId) {
    }

    default void appInstalled(String packageName) {
    }
}
