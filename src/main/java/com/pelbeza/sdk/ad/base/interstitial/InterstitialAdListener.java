/*
 * Adapts the generic wrapper events to interstitial callback names. Every default method forwards
 * one wrapper event, with its handler and message unchanged, to an abstract method that the
 * implementer writes. Construction, load failure, exposure, exposure failure, close, landing page
 * and background events are all mapped. Video start and completion have no default here;
 * AdInterstitialWrapBase calls them by name.
 */
package com.pelbeza.sdk.ad.base.interstitial;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdEventListener;

/** The interstitial's names for the wrapper events. */
public interface InterstitialAdListener extends AdEventListener {
    void onConstructSuccess(APADIntegrationHandler handler);

    void onLoadFail(APADIntegrationHandler handler, String msg);

    void onRenderSuccess(APADIntegrationHandler handler);

    void onPresentSuccess(APADIntegrationHandler handler);

    void onPresentFail(APADIntegrationHandler handler, String msg);

    void onLandingPresent(APADIntegrationHandler handler);

    void onLandingDismiss(APADIntegrationHandler handler);

    void onApplicationWillEnterBackground(APADIntegrationHandler handler);

    void onVideoStart();

    void onVideoComplete();

    void onVideoSkip();

    void onDismiss();

    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructSuccess(handler);
    }

    default void onLoadFailed(APADIntegrationHandler handler, String msg) {
        onLoadFail(handler, msg);
    }

    default void onExposure(APADIntegrationHandler handler) {
        onPresentSuccess(handler);
    }

    default void onExposureFailed(APADIntegrationHandler handler, String msg) {
        onPresentFail(handler, msg);
    }

    /**
     * The close event carries no handler, so onDismiss takes none.
     */
    default void onClose() {
        onDismiss();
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
