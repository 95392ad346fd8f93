/*
 * Adapts the generic wrapper events to splash callback names. Each default method forwards one
 * wrapper event, with its handler and message unchanged, to an abstract method that the
 * implementer writes. The countdown tick passes its remaining time on as the present time left.
 * Show and exposure failure map to presentation success and failure, and close, landing page and
 * background events take their splash names. Countdown start and end and render success have no
 * default mapping.
 */
package com.pelbeza.sdk.ad.base.splash;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdEventListener;

/** The splash's names for the wrapper events. */
public interface SplashAdListener extends AdEventListener {
    void onPresentTimeLeft(long timeLeft);

    void onCountdownStart();

    void onCountdownEnd();

    void onPresentSuccess(APADIntegrationHandler handler);

    void onPresentLanding(APADIntegrationHandler handler);

    void onDismissLanding(APADIntegrationHandler handler);

    void onApplicationWillEnterBackground(APADIntegrationHandler handler);

    void onRenderSuccess(APADIntegrationHandler handler);

    void onConstructSuccess(APADIntegrationHandler handler);

    void onPresentFail(APADIntegrationHandler handler, String msg);

    void onLoadFail(APADIntegrationHandler handler, String msg);

    void onDismiss();

    /**
     * The tick value goes through as it is, in milliseconds; nothing converts it to seconds.
     */
    default void onAdTick(long millisUntilFinished) {
        onPresentTimeLeft(millisUntilFinished);
    }

    default void onAdShow(APADIntegrationHandler handler) {
        onPresentSuccess(handler);
    }

    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructSuccess(handler);
    }

    default void onLoadFailed(APADIntegrationHandler handler, String msg) {
        onLoadFail(handler, msg);
    }

    default void onExposureFailed(APADIntegrationHandler handler, String msg) {
        onPresentFail(handler, msg);
    }

    default void onClose() {
        onDismiss();
    }

    default void onOpenLandingPage(APADIntegrationHandler handler) {
        onPresentLanding(handler);
    }

    default void onCloseLandingPage(APADIntegrationHandler handler) {
        onDismissLanding(handler);
    }

    default void onEnterBackground(APADIntegrationHandler handler) {
        onApplicationWillEnterBackground(handler);
    }
}
