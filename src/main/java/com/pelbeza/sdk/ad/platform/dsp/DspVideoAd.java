/*
 * Builds the own DSP's rewarded video as a DspAPNative of type REWARD_VIDEO; playback comes from
 * APIVideoAdapter.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APIVideoAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;

/** The own DSP's rewarded video: the adapter over DspAPNative. */
public class DspVideoAd extends APIVideoAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is OwnAd, which forwards video completion to this wrapper.
        return new DspAPNative(APAdType.REWARD_VIDEO, slotId, placementId, appId, listener);
    }
}
