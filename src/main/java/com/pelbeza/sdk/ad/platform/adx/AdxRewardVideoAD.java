/*
 * Builds the ad exchange's rewarded video as an AdxNative of type REWARD_VIDEO; playback comes
 * from APIVideoAdapter.
 */
package com.pelbeza.sdk.ad.platform.adx;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APIVideoAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;

/** The ad exchange's rewarded video: the adapter over AdxNative. */
public class AdxRewardVideoAD extends APIVideoAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is OwnAd, which forwards video completion to this wrapper.
        return new AdxNative(APAdType.REWARD_VIDEO, slotId, placementId, appId, listener);
    }
}
