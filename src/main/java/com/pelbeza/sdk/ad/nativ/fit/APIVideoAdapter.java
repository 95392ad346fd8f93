/*
 * Adapts an own-API video ad to the rewarded-video wrapper. Create and load go through OwnAd,
 * readiness is OwnAd's ready flag, and show hands the ad to APIVideoADActivity with its placement,
 * its ad id and the mute setting. Video completion reaches this wrapper through
 * OwnAd.onVideoComplete, because this wrapper is an AdVideoWrapBase.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import com.pelbeza.sdk.ad.activity.APIVideoADActivity;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;

/**
 * The rewarded video of the SDK's own ad servers (platforms adx and dsp): an own-API video ad, played by
 * APIVideoADActivity. No network SDK to start.
 */
public abstract class APIVideoAdapter extends AdVideoWrapBase {
    private final APINativeAdapter.OwnAd own = new APINativeAdapter.OwnAd(this, this::createNativeAd);

    /** The own-API ad of this platform for the slot, placement and app id. */
    protected abstract APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener);

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        own.create(params);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        own.ad.load();
    }

    @Override
    protected boolean realIsReady() {
        return own.ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Cleared before the activity starts, so one load allows one show.
        own.ready = false;
        // getApiAd's result is dereferenced for adId, so it must be non-null by the time of the
        // show.
        APIVideoADActivity.start(getActivity(), own.ad, getPlacementId(), own.ad.getApiAd().adId, false, isMute());
    }
}
