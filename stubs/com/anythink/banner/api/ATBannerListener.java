/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the banner listener. */
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked();

    void onBannerShow();
}
