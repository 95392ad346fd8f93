/*
 * Banner wrapper whose ad comes from an APINativeCommon that the subclass builds. Creation goes
 * through the shared OwnAd helper, and loading and the view use that helper's ad. No network
 * start-up is needed, so initSdk succeeds at once.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;

/**
 * The banner of the SDK's own ad servers (platforms adx and dsp): the own-API ad's own view (image, texts,
 * button). No network SDK to start.
 */
public abstract class APIBannerAdapter extends AdBannerWrapBase {
    private final APINativeAdapter.OwnAd own = new APINativeAdapter.OwnAd(this, this::createNativeAd);
    private ViewGroup adView;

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
    public View getAdView() throws Exception {
        // The view is sized to the container width and the banner helper's height, truncated to
        // int, and kept so that onDestroy can empty it.
        adView = (ViewGroup) own.ad.getAdView(null, getBannerContainerWidth(), (int) getBannerHelper().height);
        return adView;
    }

    /** A destroyed banner lets go of its material: its view is emptied. */
    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (adView != null) {
            CoreUtils.removeAllViews(adView);
        }
    }
}
