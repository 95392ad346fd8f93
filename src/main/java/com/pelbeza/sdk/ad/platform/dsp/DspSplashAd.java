/*
 * Builds the own DSP's splash as a DspAPNative of type SPLASH; drawing and skip handling come from
 * APISplashAdapter.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APISplashAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;

/** The own DSP's splash: the adapter over DspAPNative. */
public class DspSplashAd extends APISplashAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is the adapter's OwnAd, which reports load, impression and click.
        return new DspAPNative(APAdType.SPLASH, slotId, placementId, appId, listener);
    }
}
