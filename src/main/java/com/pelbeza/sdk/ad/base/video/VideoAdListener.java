/*
 * Adapts the generic wrapper events to rewarded-video callback names. Each default method forwards
 * one wrapper event, with its handler and message unchanged, to an abstract method that the
 * implementer writes. Load success maps to onVideoLoaded, exposure maps to onPresentSuccess, and
 * close maps to onDismiss. Cached, pause, resume and skip have no default mapping.
 */
package com.pelbeza.sdk.ad.base.video;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdEventListener;

/** The rewarded video's names for the wrapper events. */
public interface VideoAdListener extends AdEventListener {
    void onConstructed(APADIntegrationHandler handler);

    void onVideoLoaded(APADIntegrationHandler handler);

    void onVideoCached(APADIntegrationHandler handler);

    void onPresentSuccess(APADIntegrationHandler handler);

    void onVideoStart(APADIntegrationHandler handler);

    void onVideoPause(APADIntegrationHandler handler);

    void onVideoResume(APADIntegrationHandler handler);

    void onVideoSkip(APADIntegrationHandler handler);

    void onPlayComplete(APADIntegrationHandler handler);

    void onPresentFail(APADIntegrationHandler handler, String msg);

    void onLoadFail(APADIntegrationHandler handler, String msg);

    void onDismiss();

    /**
     * Showing the ad counts as the start of the video, so onAdShow and onExposure stay separate
     * events that reach onVideoStart and onPresentSuccess respectively.
     */
    default void onAdShow(APADIntegrationHandler handler) {
        onVideoStart(handler);
    }

    default void onVideoComplete(APADIntegrationHandler handler) {
        onPlayComplete(handler);
    }

    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructed(handler);
    }

    default void onLoadSuccess(APADIntegrationHandler handler) {
        onVideoLoaded(handler);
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

    default void onClose() {
        onDismiss();
    }
}
