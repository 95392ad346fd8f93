/*
 * Loads and shows a full-screen Google interstitial for AdInterstitialWrapBase. loadNetworkAd
 * starts an asynchronous InterstitialAd.load. On success LoadCallback stores the returned ad and
 * sets the loaded flag; on failure it clears both. Either way it reports to the base class, and
 * realIsReady exposes the flag. showNetworkAd attaches a ContentCallback that maps show events to
 * click, close, exposure and exposure-failure callbacks, then shows the ad over the current
 * activity. The flag drops once the ad is on screen, so each load allows one show.
 */
package com.pelbeza.sdk.ad.platform.admob;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Interstitial extends AdInterstitialWrapBase {
    /**
     * Holds the ad from onAdLoaded until replaced; a failed load sets it back to null.
     */
    private InterstitialAd interstitialAd;
    /**
     * True from a successful load until the ad has shown or a later load fails.
     */
    private boolean loaded;


    /**
     * Nothing to build up front; the ad object only comes from the load callback.
     */
    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {

    }

    @Override
    public void initSdk( final String host,  String appId,  SdkInitCallback initCallback) {
        getContext();
        SdkIniter.initialize(initCallback);
    }


    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        AdRequest adRequest = new AdRequest.Builder().build();
        String placementId = getPlacementId();
        logD(StringFog.a(new byte[]{-77, -7, -57, -83, -118, -92, -8, -102, 111, 72, 76, 48}, new byte[]{34, 1, 5, 50, 82, 85, 96, 36}) + placementId);
        // Returns immediately; loaded and interstitialAd keep their previous values until
        // LoadCallback fires.
        InterstitialAd.load(getContext(), placementId, adRequest, new LoadCallback());
    }

    @Override
    public boolean realIsReady() {
        return loaded;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        Activity activity = getActivity();
        // No activity to show over: report an exposure failure and stop. The loaded ad is kept, so
        // realIsReady still returns true.
        if (activity == null) {
            callbackAdExposureFailed(StringFog.a(new byte[]{-75, -123, -91, -88, -109, -61, -42, 90, -62, -14, -26, -66, 101, -24, 57, -59, -4, -119, -45, 104, -73, -88, -60, 101, -122, -63, -36, -71}, new byte[]{84, 82, 64, 95, -77, 44, 66, -101, -96, -36, -42, -37, 63, -93, 5, -89}));
            return;
        }
        // When no ad is held, nothing is shown and no callback is fired.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new ContentCallback() {
                @Override
                public final void onClicked() {
                    callbackAdClicked(null);
                }

                @Override
                public final void onDismissedFullScreenContent() {
                    callbackAdClose(null);
                }

                @Override
                public final void onFailedToShowFullScreenContent(@NonNull AdError adError) {
                    callbackAdExposureFailed(String.format(StringFog.a(new byte[]{114, -86, -22, 5, 53, -101, -66, -34, -7, -4, 73, 49, -56, -36, -33, -113, -109, -122, -66, 19, 7, -2, -5, -45, 120, -117}, new byte[]{-40, 11, -47, 100, 65, -17, -41, 77}), adError.getCode(), adError.getMessage()));
                }

                @Override
                public final void onImpression() {
                    callbackAdExposure(null);
                }

                @Override
                public final void onShowedFullScreenContent() {
                    // Cleared here rather than on dismiss, so readiness turns false as soon as the
                    // ad appears.
                    loaded = false;
                }

            });
            // The content callback is registered before show, so every event from this showing is
            // routed.
            this.interstitialAd.show(activity);
        }
    }

    @Keep
    class LoadCallback extends InterstitialAdLoadCallback {
        @Keep
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Clearing both fields makes realIsReady false and keeps a later show from using an
            // older ad.
            loaded = false;
            interstitialAd = null;
            callbackAdRequestOrLoadFailed(null, String.format(StringFog.a(new byte[]{100, -91, -49, 8, 91, -108, 7, -85, -2, 55, 79, -66, -10, 41, 101, -79, -28, -102, -31, 24, 29, 119, -24, 45, 51, 99}, new byte[]{11, 62, 86, 39, 51, 106, -105, 30}), loadAdError.getCode(), loadAdError.getMessage()), true);
        }

        @Keep
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            logD(StringFog.a(new byte[]{-37, 94, -86, 72, 101, -99, -99, -80, 95, -1, -48, -41, -19, -22, -65, 53}, new byte[]{54, 55, 95, 67, 84, 92, 86, -75, 118, -53, -105, 30, 22, 94, 55, -16}));
            loaded = true;
            // Qualified with the outer instance because the parameter shadows the field.
            Interstitial.this.interstitialAd = interstitialAd;
            // State is stored before the success callback, so a caller that reacts by checking
            // readiness or showing sees the new ad.
            callbackThirdAdFillAndLoadSuccess(null);
        }
    }
}
