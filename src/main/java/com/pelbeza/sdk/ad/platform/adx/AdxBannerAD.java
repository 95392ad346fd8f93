/*
 * Builds the ad exchange's banner as an AdxNative of type BANNER; create, load and view binding
 * all come from APIBannerAdapter.
 */
package com.pelbeza.sdk.ad.platform.adx;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APIBannerAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;

/** The ad exchange's banner: the adapter over AdxNative. */
public class AdxBannerAD extends APIBannerAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passes through unchanged for APINativeBase to adopt or wrap.
        return new AdxNative(APAdType.BANNER, slotId, placementId, appId, listener);
    }
}
