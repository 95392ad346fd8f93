/*
 * Adapts the generic wrapper events to native-ad callback names. Each default method forwards one
 * wrapper event, with its handler and message unchanged, to an abstract method that the
 * implementer writes. Construction success, load success and failure, exposure, click, landing
 * page and background events are mapped. The other methods have no default here, and
 * AdNativeWrapBase calls onVideoStart and onVideoComplete by name.
 */
package com.pelbeza.sdk.ad.base.nativ;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdEventListener;

/** The native ad's names for the wrapper events. */
public interface NativeListener extends AdEventListener {
    void onInit();

    void onAdRequest(APADIntegrationHandler handler);

    void onConstructSuccess(APADIntegrationHandler handler);

    void onConstructFail(APADIntegrationHandler handler, String error);

    void onAdLoaded(APADIntegrationHandler handler);

    void onAdLoadFail(APADIntegrationHandler handler, String error);

    void onAdPresent(APADIntegrationHandler handler);

    void onAdClick(APADIntegrationHandler handler);

    void onLandingPresent(APADIntegrationHandler handler);

    void onLandingDismiss(APADIntegrationHandler handler);

    void onApplicationWillEnterBackground(APADIntegrationHandler handler);

    void onVideoStart(APADIntegrationHandler handler);

    void onVideoComplete(APADIntegrationHandler handler);

    void onVideoPause(APADIntegrationHandler handler);

    void onVideoResume(APADIntegrationHandler handler);

    void onVideoError(APADIntegrationHandler handler, String error);

    /**
     * Construction maps only to success; no default here leads to onConstructFail.
     */
    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructSuccess(handler);
    }

    default void onLoadSuccess(APADIntegrationHandler handler) {
        onAdLoaded(handler);
    }

    default void onLoadFailed(APADIntegrationHandler handler, String msg) {
        onAdLoadFail(handler, msg);
    }

    default void onExposure(APADIntegrationHandler handler) {
        onAdPresent(handler);
    }

    default void onClick(APADIntegrationHandler handler) {
        onAdClick(handler);
    }

    default void onOpenLandingPage(APADIntegrationHandler handler) {
        onLandingPresent(handler);
    }

    default void onCloseLandingPage(APADIntegrationHandler handler) {
        onLandingDismiss(handler);
    }

    default void onEnterBackground(APADIntegrationHandler handler) {
        onApplicationWillEnterBackground(handler);
    }
}
