/*
 * Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves (an ad service: not rebuilt).
 * makeAdRequest() fills when the SDK is initialised and a placement id is given, with a text-only ad that
 * names its placement.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        final AdError error = ATSDK.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            // This stub always fills with fixed text and no image URLs, unlike the real SDK, which
            // returns the ad network's material.
            if (error == null) nativeAd = new NativeAd(new ATNativeMaterial("Native ad " + placementId,
                    "Stand-in native ad", "Open", null, null, "2"));
            if (listener == null) return;
            if (error == null) listener.onNativeAdLoaded();
            else listener.onNativeAdLoadFail(error);
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(nativeAd != null);
    }

    /** Hands out the loaded ad once. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
