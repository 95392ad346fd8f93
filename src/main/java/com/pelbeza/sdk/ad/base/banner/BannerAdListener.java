/*
 * Adapts the generic wrapper events of AdEventListener to banner callback names. Each default
 * method forwards one wrapper event, with its handler and message unchanged, to a banner method
 * that the implementer writes, so an implementer supplies only the abstract methods. For example,
 * a wrapper that raises onLoadSuccess reaches the implementer's onLoaded with the same handler.
 */
package com.pelbeza.sdk.ad.base.banner;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdEventListener;

/** The banner's names for the wrapper events. */
public interface BannerAdListener extends AdEventListener {
    void onConstructed(APADIntegrationHandler handler);

    void onError(APADIntegrationHandler handler, String msg);

    void onLoaded(APADIntegrationHandler handler);

    void onClosed(APADIntegrationHandler handler);

    void onAdShown(APADIntegrationHandler handler);

    void onClicked(APADIntegrationHandler handler);

    void onRendered(APADIntegrationHandler handler);

    void onLeftApplication(APADIntegrationHandler handler);

    void onExposed(APADIntegrationHandler handler);

    void onLoadFailed(APADIntegrationHandler handler, String msg);

    void onCompleted();

    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructed(handler);
    }

    default void onLoadSuccess(APADIntegrationHandler handler) {
        onLoaded(handler);
    }

    default void onExposure(APADIntegrationHandler handler) {
        onAdShown(handler);
    }

    default void onExposureFailed(APADIntegrationHandler handler, String msg) {
        onError(handler, msg);
    }

    default void onClick(APADIntegrationHandler handler) {
        onClicked(handler);
    }

    /**
     * The wrapper's close event carries no handler, so onClosed is always given null here and
     * implementers must not dereference it.
     */
    default void onClose() {
        onClosed(null);
    }

    default void onEnterBackground(APADIntegrationHandler handler) {
        onLeftApplication(handler);
    }
}
