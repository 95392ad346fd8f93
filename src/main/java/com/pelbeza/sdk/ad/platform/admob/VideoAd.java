/*
 * Loads and shows a Google rewarded ad for AdVideoWrapBase, following the same pattern as the
 * interstitial. loadNetworkAd starts RewardedAd.load. On success LoadCallback keeps the ad and
 * sets loaded; on failure it clears both. In both cases it reports to the base class.
 * showNetworkAd registers a ContentCallback for click, close, exposure and exposure failure, then
 * shows the ad with a reward listener whose one event reports video completion. loaded drops when
 * the ad appears, so realIsReady is true only between a successful load and the next show.
 */
package com.pelbeza.sdk.ad.platform.admob;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class VideoAd extends AdVideoWrapBase {
    private RewardedAd rewardedAd;
    /**
     * True from a successful load until the ad has shown or a later load fails.
     */
    private boolean loaded;

    /**
     * Nothing to build up front; the ad object only comes from the load callback.
     */
    @Override
    public void createNetworkAd(AdLoadParams adUnitApi) throws Exception {

    }

    @Override
    public void loadNetworkAd() throws Exception {
        AdRequest adRequest = new AdRequest.Builder().build();
        logD(StringFog.a(new byte[]{54, -124, -83, 19, 64, -106, -101, -80, 5, -93, 0, -88, -110, -18, -26, 79}, new byte[]{99, -25, -46, 102, 38, -8, -1, -22}) + getPlacementId());
        // Asynchronous; the result arrives through LoadCallback.
        RewardedAd.load(getContext(), getPlacementId(), adRequest, new LoadCallback());
    }

    @Override
    public void initSdk( final String host,  String appId,  SdkInitCallback initCallback) {
        getContext();
        SdkIniter.initialize(initCallback);
    }

    @Override
    public boolean realIsReady() {
        return loaded;
    }


    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        Activity activity = getActivity();
        // Without an activity, report an exposure failure and keep the loaded ad for a later
        // attempt.
        if (activity == null) {
            callbackAdExposureFailed(StringFog.a(new byte[]{-33, -59, 120, 109, 117, -30, 11, -53, -112, 55, 58, -46, 61, 70, 62, -44, 44, -96, -33, 53, -100, 22, -127, -100, 121, 95, -63, 99}, new byte[]{-92, -66, 11, 8, 22, -116, 110, -96, -32, 0, 81, -80, 74, 46, 91, -15}));
            return;
        }
        // Requires a successful load first, since rewardedAd is only set by onAdLoaded.
        rewardedAd.setFullScreenContentCallback(new ContentCallback() {
            @Override
            public final void onAdClicked() {
                super.onAdClicked();

            }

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
                callbackAdExposureFailed(String.format(StringFog.a(new byte[]{3, 90, -55, -50, 85, -33, -32, -64, -45, 8, -107, -34, -63, -19, -22, 25, -100, -105, -32, -22, 40, 54, -40, -9, 51, -76}, new byte[]{110, 51, -36, -108, 32, -79, -117, -14}), adError.getCode(), adError.getMessage()));
            }

            @Override
            public final void onImpression() {
                callbackAdExposure(null);
            }

            @Override
            public final void onShowedFullScreenContent() {
                // Cleared when the ad appears, not on dismiss, so readiness turns false during the
                // showing.
                loaded = false;
            }


        });
        // Completion is tied to the reward event, not to close; a user who dismisses early gets a
        // close callback without completion.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward( @NonNull RewardItem rewardItem) {
                callbackAdVideoComplete(null);
            }
        });
    }


    @Keep
    public class LoadCallback extends RewardedAdLoadCallback {
        @Keep
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Clearing both fields makes realIsReady false and keeps a later show from using an
            // older ad.
            rewardedAd = null;
            loaded = false;
            callbackAdRequestOrLoadFailed(null, String.format(StringFog.a(new byte[]{-120, -53, 126, 29, 55, -102, -114, -16, 67, 90, -42, -86, 43, 77, 124, -28, 103, -102, -121, -28, 126, 52, -91, -54, -54, -26}, new byte[]{29, -88, 7, 116, 80, -4, -1, -120}), loadAdError.getCode(), loadAdError.getMessage()), true);
        }

        @Keep
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            // Qualified with the outer instance because the parameter shadows the field.
            VideoAd.this.rewardedAd = rewardedAd;
            loaded = true;
            // Ad and flag are stored before the success callback, so readiness checks made from it
            // already see the new ad.
            callbackThirdAdFillAndLoadSuccess(null);
        }
    }

}
