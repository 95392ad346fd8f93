/*
 * Builds the own DSP's native ad as a DspAPNative of type NATIVE; the getters and binding come
 * from APINativeAdapter.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APINativeAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;

/** The own DSP's native ad: the adapter over DspAPNative. */
public class DspNativeAd extends APINativeAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is the WrapListener made in createNetworkAd.
        return new DspAPNative(APAdType.NATIVE, slotId, placementId, appId, listener);
    }
}
