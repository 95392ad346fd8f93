/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the splash listener. */
package com.anythink.splashad.api;

import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onAdLoadTimeout();

    void onNoAdError(AdError adError);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
}
