/*
 * Adapts an own-API ad to the splash wrapper. Create and load go through OwnAd as in the other
 * own-API adapters. Show has a SplashAssistant draw a view from the ad's layout material, sized to
 * the splash root's content area, then adds that view to the ad container and binds the ad to it.
 * A skip driven by the splash timer is reported as a close.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.view.View;

import com.pelbeza.sdk.ad.api.splash.SplashAssistant;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.ad.splash.SplashRootView;

import java.util.Collections;

/**
 * The splash of the SDK's own ad servers (platforms adx and dsp): an own-API ad drawn by the SplashAssistant
 * into the splash's content area. No network SDK to start.
 */
public abstract class APISplashAdapter extends AdSplashWrapBase {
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
        // own.ad exists only after createNetworkAd, so this must follow it.
        own.ad.load();
    }

    @Override
    protected View getAdView() throws Exception {
        // Returns null; the splash view is built and added in showNetworkAd instead.
        return null;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        SplashRootView root = getSplashRootView();
        // The container size is cast to int, which drops any fraction, so a width of 1079.6
        // becomes 1079.
        View view = new SplashAssistant(getContext(), own.ad.getAdLayoutParams(), root,
                (int) root.getContainerWidth(), (int) root.getContainerHeight()).createSplashView();
        getAdContainerView().addView(view);
        // The view is added first, so the ad is bound to a container that already holds it; the
        // drawn view is the only click view passed.
        own.ad.bindAdToView(getAdContainerView(), Collections.singletonList(view));
    }

    @Override
    protected void onSplashTickSkip() {
        super.onSplashTickSkip();
        // super runs first, then the close is reported with the current view info.
        callbackAdClose(getViewInfo());
    }
}
