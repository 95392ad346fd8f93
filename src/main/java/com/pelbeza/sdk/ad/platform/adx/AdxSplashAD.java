/*
 * Builds the ad exchange's splash as an AdxNative of type SPLASH; drawing and skip handling come
 * from APISplashAdapter.
 */
package com.pelbeza.sdk.ad.platform.adx;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APISplashAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;

/** The ad exchange's splash: the adapter over AdxNative. */
public class AdxSplashAD extends APISplashAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is the adapter's OwnAd, which reports load, impression and click.
        return new AdxNative(APAdType.SPLASH, slotId, placementId, appId, listener);
    }
}
