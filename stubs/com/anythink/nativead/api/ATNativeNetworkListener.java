/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the native load listener. */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
