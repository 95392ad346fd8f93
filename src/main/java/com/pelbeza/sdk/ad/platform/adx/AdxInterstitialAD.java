/*
 * Builds the ad exchange's interstitial as an AdxNative of type INTERSTITIAL; loading and showing
 * come from APIInterstitialAdapter.
 */
package com.pelbeza.sdk.ad.platform.adx;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.nativ.fit.APIInterstitialAdapter;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;

/** The ad exchange's interstitial: the adapter over AdxNative. */
public class AdxInterstitialAD extends APIInterstitialAdapter {
    @Override
    protected APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener) {
        // The listener passed in is the adapter's OwnAd, which sets readiness on load.
        return new AdxNative(APAdType.INTERSTITIAL, slotId, placementId, appId, listener);
    }
}
