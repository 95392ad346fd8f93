/*
 * Builds the own DSP's banner as a DspAPNative of type BANNER; create, load and view binding all
 * come from APIBannerAdapter.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APIBannerAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;

/** The own DSP's banner: the adapter over DspAPNative. */
public class DspBannerAd extends APIBannerAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passes through unchanged for APINativeBase to adopt or wrap.
        return new DspAPNative(APAdType.BANNER, slotId, placementId, appId, listener);
    }
}
