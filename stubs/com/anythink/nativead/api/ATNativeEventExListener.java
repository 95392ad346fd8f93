/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the native ad's event listener. */
package com.anythink.nativead.api;

public interface ATNativeEventExListener {
    void onAdImpressed(ATNativeAdView view);

    void onAdClicked(ATNativeAdView view);
}
