/*
 * Adapts an own-API ad to the interstitial wrapper. The create step builds the ad through the
 * shared OwnAd helper, load fetches it, and show hands the ad's layout material to an
 * InterstitialShower and binds the ad to the views the shower builds. OwnAd's ready flag carries
 * readiness from onAdLoaded to realIsReady, and show clears it, so one load allows one show.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.interstitial.InterstitialListener;
import com.pelbeza.sdk.ad.interstitial.InterstitialShower;

import java.util.List;

/**
 * The interstitial of the SDK's own ad servers (platforms adx and dsp): an own-API ad whose image the
 * InterstitialShower shows full screen. No network SDK to start.
 */
public abstract class APIInterstitialAdapter extends AdInterstitialWrapBase {
    /**
     * This wrapper receives the ad's callbacks, and this::createNativeAd is the factory, so the
     * subclass picks the platform; own.ad stays null until createNetworkAd runs.
     */
    private final APINativeAdapter.OwnAd own = new APINativeAdapter.OwnAd(this, this::createNativeAd);

    /** The own-API ad of this platform for the slot, placement and app id. */
    protected abstract APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener);

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        // There is no network SDK to start, so init succeeds at once.
        callback.onSuccess();
    }

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        own.create(params);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // own.ad is set only by createNetworkAd, so load must come after it.
        own.ad.load();
    }

    @Override
    protected boolean realIsReady() {
        return own.ready;
    }

    @Override
    public boolean isVideo() {
        // Reports false whatever the ad holds, because the interstitial is shown from the ad's
        // image material.
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Cleared before showing, so realIsReady turns false at once and another show needs a new
        // load.
        own.ready = false;
        new InterstitialShower(getActivity(), getPlacementId(), getSlotId()).show(own.ad.getAdLayoutParams(), new InterstitialListener() {
            @Override
            public void onClosed(AdViewInfo info) {
                callbackAdClose(info);
            }

            // Left empty because the exposure reaches the wrapper through OwnAd's onAdShown;
            // reporting it here as well would report it twice.
            @Override
            public void onShown(AdViewInfo info) {
            }

            @Override
            public void onShowFailed(String reason) {
                callbackAdExposureFailed(reason);
            }

            @Override
            public void onBindView(ViewGroup container, List<View> clickViews) {
                // The shower supplies its own container and click views, and the ad is bound to
                // those.
                own.ad.bindAdToView(container, clickViews);
            }

            @Override
            public void onViewReady(View decorView) {
            }
        });
    }
}
