/*
 * Lifecycle events of one network ad, from construction through load, fill, exposure and click to
 * the landing page and the background. Each event carries the APADIntegrationHandler of that ad,
 * and each is an empty default, so a listener overrides only what it needs.
 */
package com.pelbeza.sdk.ad.base;

import com.pelbeza.sdk.ad.APADIntegrationHandler;

/** What WrapADBase tells about one network ad; each ad type's listener maps these to its own names. */
public interface AdEventListener {
    default void onConstructComplete(APADIntegrationHandler handler) {
    }

    default void onLoadSuccess(APADIntegrationHandler handler) {
    }

    default void onLoadFailed(APADIntegrationHandler handler, String msg) {
    }

    default void onFill(APADIntegrationHandler handler) {
    }

    default void onExposure(APADIntegrationHandler handler) {
    }

    default void onExposureFailed(APADIntegrationHandler handler, String msg) {
    }

    default void onClick(APADIntegrationHandler handler) {
    }

    /**
     * This is the only event that carries no handler.
     */
    default void onClose() {
    }

    default void onOpenLandingPage(APADIntegrationHandler handler) {
    }

    default void onCloseLandingPage(APADIntegrationHandler handler) {
    }

    default void onEnterBackground(APADIntegrationHandler handler) {
    }
}
