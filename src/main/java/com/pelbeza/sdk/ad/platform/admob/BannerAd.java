/*
 * Wraps a Google Mobile Ads AdView as a fixed-size banner within the AdBannerWrapBase lifecycle.
 * createNetworkAd builds the view for the placement id and attaches a listener. loadNetworkAd then
 * sends a default AdRequest, and the listener turns SDK events into the base class's click,
 * load-success and load-failure callbacks. getAdView hands that same view to the caller for
 * display, and onDestroy releases it. createNetworkAd must run before loadNetworkAd, or loading
 * reports a failure instead of making a request.
 */
package com.pelbeza.sdk.ad.platform.admob;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAd extends AdBannerWrapBase {
    private AdView adView;

    @Override
    public void createNetworkAd( AdLoadParams adLoadParams) throws Exception {
        // The view is created on the host activity, so getActivity must return one at this point;
        // AdSize.BANNER is the SDK's standard fixed banner size.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getPlacementId());
        // The listener is attached before any load, so the outcome of the first request already
        // reaches the base callbacks.
        adView.setAdListener(new BannerListener());
    }


    @Override
    public View getAdView() throws Exception {
        // Returns null until createNetworkAd has run.
        return adView;
    }

    @Override
    public void initSdk( final String host,  String appId,  SdkInitCallback initCallback) {
        getContext();
        // Uses the same readiness check as the other ad formats; host and appId are not used.
        SdkIniter.initialize(initCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Load called without create: report a failure with the final flag set to true and return
        // without making a request.
        if (adView == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{20, 22, -44, -100, -44, 49, 87, -72, -55, 69, -88, -125, -72, -57, 100, -89, -10, -101, 76, -84, -62, 109, -15, -69, -38, 19, 6, 104, -103, -113, 93, 105, 25, 28, 50, 12, 93, 46}, new byte[]{119, 121, -73, -19, -67, 88, 52, -51}), true);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives asynchronously through BannerListener, not as a return value.
        this.adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() throws Exception {
        // Base teardown runs first; the null check covers a destroy that comes before
        // createNetworkAd.
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
    }


    @Keep
    class BannerListener extends AdListener {
        @Keep
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            callbackAdClicked(null);
        }


        @Keep
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            logD(StringFog.a(new byte[]{121, -101, -16, -4, 67, 41, 83, -76, -60, 107}, new byte[]{45, -32, -97, -117, 51, 75, 45, -50}));
        }

        @Keep
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Puts the SDK error code and message into the failure text, with the same true flag
            // as the missing-view path.
            callbackAdRequestOrLoadFailed(null, String.format(StringFog.a(new byte[]{-74, 8, -55, 13, 83, 18, -122, 120, -83, 82, -31, 4, -102, 17, -110, 71, 100, 23, -29, 78, 5, 23}, new byte[]{-43, -87, 15, 1, 20, 92, 110, -111}), loadAdError.getCode(), loadAdError.getMessage()), true);
        }

        @Keep
        @Override
        public void onAdImpression() {
            super.onAdImpression();

        }

        @Keep
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            callbackThirdAdFillAndLoadSuccess(null);
        }

        @Keep
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    }
}
