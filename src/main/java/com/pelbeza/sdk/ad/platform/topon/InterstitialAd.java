/*
 * Adapts an AnyThink ATInterstitial to the base interstitial wrapper. createNetworkAd builds the
 * ad for the placement and installs a dynamic-proxy listener. That listener maps each listener
 * method, by name, to one base callback for load, failure, click, exposure, close, video start,
 * video end or failed show. loadNetworkAd then requests the ad, and showNetworkAd displays it on
 * the current activity. realIsReady and loadNetworkAd check for null, so calling them before
 * createNetworkAd gives false or does nothing.
 */
package com.pelbeza.sdk.ad.platform.topon;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.lang.reflect.InvocationHandler;

public class InterstitialAd extends AdInterstitialWrapBase {
    private ATInterstitial interstitialAd;

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        SdkUtils.init(getContext(), appId, appKey, callback);
    }

    @Override
    public void createNetworkAd(AdLoadParams loadParams) throws Exception {
        interstitialAd = new ATInterstitial(getContext(), getPlacementId());
        // Both error branches read objects[0] as an AdError and join its code and description into
        // the message passed to the base class.
        ATInterstitialListener listener = (ATInterstitialListener) ReflectUtils.proxy(ATInterstitialListener.class).create((InvocationHandler) (o, method, objects) -> {
            String name = method.getName();
            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackThirdAdFillAndStartLoad(null);
                // Fill is reported before load success, matching the order the base class expects
                // from a finished load.
                callbackAdLoadSuccess(null);

            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                AdError adError = (AdError) objects[0];
                callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode()
                        + StringFog.a(new byte[]{}, new byte[]{}) + adError.getDesc(), false);

            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdClicked(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdExposure(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdClose(null);

            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdVideoStart(null);

            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdVideoComplete();
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                AdError error = (AdError) objects[0];
                callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode()
                        + StringFog.a(new byte[]{}, new byte[]{}) + error.getDesc());
            }
            return null;
        });
        // The listener is set inside createNetworkAd, before loadNetworkAd can start a request, so
        // no callback from that request is missed.
        interstitialAd.setAdListener(listener);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (interstitialAd != null) {
            interstitialAd.load();
        }
    }

    @Override
    public boolean isVideo() {
        // Reports this placement as non-video to the base class, whatever creative is loaded.
        return false;
    }

    @Override
    public boolean realIsReady() {
        if (interstitialAd != null) {
            return interstitialAd.isAdReady();
        }
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base show step runs first. The ad is then shown only when the SDK reports it ready;
        // otherwise the call does nothing.
        super.showNetworkAd();
        if (interstitialAd.isAdReady()) {
            interstitialAd.show(getActivity());
        }
    }
}
