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
    private APINativeCommon nativeAd;
    private boolean ready;

    /** The own-API ad of this platform for the slot, placement and app id. */
    protected abstract APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener);

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        nativeAd = APINativeAdapter.prepare(this, params, createNativeAd(getSlotId(), getPlacementId(), getIntegrationHandler().config.appId,
                new APINativeAdapter.WrapListener(this) {
                    @Override
                    public void onAdLoaded(APINativeBase ad) {
                        ready = true;
                        super.onAdLoaded(ad);
                    }

                    @Override
                    public void onVideoComplete(APINativeBase ad) {
                        callbackAdVideoComplete(null);
                    }
                }));
    }

    @Override
    public void loadNetworkAd() throws Exception {
        nativeAd.load();
    }

    @Override
    protected boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        ready = false;
        APIVideoADActivity.start(getActivity(), nativeAd, getPlacementId(), nativeAd.getApiAd().adId, false, isMute());
    }
}
