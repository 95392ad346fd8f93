/*
 * Builds the ad exchange's native ad as an AdxNative of type NATIVE; the getters and binding come
 * from APINativeAdapter.
 */
package com.pelbeza.sdk.ad.platform.adx;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APINativeAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;

/** The ad exchange's native ad: the adapter over AdxNative. */
public class AdxNativeAD extends APINativeAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is the WrapListener made in createNetworkAd.
        return new AdxNative(APAdType.NATIVE, slotId, placementId, appId, listener);
    }
}
