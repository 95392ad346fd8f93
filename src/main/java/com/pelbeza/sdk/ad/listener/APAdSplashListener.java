/*
 * Host-facing splash callbacks: load, render, presentation and view assembly outcomes, with
 * failures carrying an APAdError, then click, dismissal, landing page and background events. Each
 * names the splash except the time left, which gets only the remaining time.
 */
package com.pelbeza.sdk.ad.listener;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.splash.APAdSplash;
import com.pelbeza.sdk.core.others.APAdError;

@Keep
public interface APAdSplashListener {
    void onAPAdSplashLoadSuccess(APAdSplash ad);

    void onAPAdSplashLoadFail(APAdSplash ad, APAdError error);

    void onAPAdSplashClick(APAdSplash ad);

    void onAPAdSplashPresentSuccess(APAdSplash ad);

    void onAPAdSplashDismiss(APAdSplash ad);

    void onAPAdSplashDidPresentLanding(APAdSplash ad);

    void onAPAdSplashDidDismissLanding(APAdSplash ad);

    void onAPAdSplashApplicationWillEnterBackground(APAdSplash ad);

    void onAPAdSplashPresentTimeLeft(long timeLeft);

    void onAPAdSplashRenderSuccess(APAdSplash ad);

    void onAPAdSplashDidAssembleViewFail(APAdSplash ad, APAdError error);

    void onAPAdSplashPresentFail(APAdSplash ad, APAdError error);
}
