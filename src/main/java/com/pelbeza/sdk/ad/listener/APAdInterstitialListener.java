/*
 * Host-facing interstitial callbacks, each naming the interstitial. They cover load and
 * presentation success or failure, with failures carrying an APAdError. They also cover click,
 * dismissal, the landing page being shown and closed, and the app going to the background.
 */
package com.pelbeza.sdk.ad.listener;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.interstitial.APAdInterstitial;
import com.pelbeza.sdk.core.others.APAdError;

@Keep
public interface APAdInterstitialListener {
    void onApAdInterstitialLoadSuccess(APAdInterstitial ad);

    void onApAdInterstitialLoadFail(APAdInterstitial ad, APAdError error);

    void onApAdInterstitialPresentSuccess(APAdInterstitial ad);

    void onApAdInterstitialPresentFail(APAdInterstitial ad, APAdError error);

    void onApAdInterstitialClick(APAdInterstitial ad);

    void onAPAdInterstitialDismiss(APAdInterstitial ad);

    void onApAdInterstitialDidPresentLanding(APAdInterstitial ad);

    void onApAdInterstitialDidDismissLanding(APAdInterstitial ad);

    void onApAdInterstitialApplicationWillEnterBackground(APAdInterstitial ad);
}
