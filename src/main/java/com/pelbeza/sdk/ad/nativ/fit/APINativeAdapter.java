/*
 * Connects the mediation wrappers to own-API ads. APINativeAdapter serves the native type
 * directly: createNetworkAd builds the platform's ad with a WrapListener, prepare gives it the
 * slot line's size, style and click-guard setting, and the getters and bindAdToView pass straight
 * through to it. WrapListener turns the ad's load, failure, impression, click and close events
 * into the wrapper's callbacks. OwnAd extends WrapListener with the ad, a ready flag and a
 * factory, so the banner, interstitial, splash and video adapters share one create path.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.view.View;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.ad.utils.guard.ClickMistakeGuard;

import java.util.List;

/**
 * The native adapter of the SDK's own ad servers (platforms adx and dsp): the mediation core's wrapper around
 * an APINativeCommon, which requests the ad from the own server and renders it. No network SDK to start.
 */
public abstract class APINativeAdapter extends AdNativeWrapBase {
    /**
     * Null until createNetworkAd runs; load, every getter and bindAdToView dereference it, so they
     * need that step first.
     */
    protected APINativeCommon nativeAd;

    /** The own-API native ad of this platform for the slot, placement and app id. */
    protected abstract APINativeCommon createNativeAd(String slotId, String placementId, String appId, APNativeFitListener listener);

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        // The app id comes from the integration handler's config, not from initSdk's arguments,
        // which this adapter ignores.
        nativeAd = prepare(this, params, createNativeAd(getSlotId(), getPlacementId(), getIntegrationHandler().config.appId, new WrapListener(this)));
    }

    /** Makes the own-API ad of this platform for the slot, placement and app id (its adapter's createNativeAd). */
    public interface Factory {
        APINativeCommon create(String slotId, String placementId, String appId, APNativeFitListener listener);
    }

    /** Tells the wrapper of any ad type the own-API ad's load, impression, click and close. */
    public static class WrapListener implements NativeAdListener {
        /**
         * Typed as any WrapADBase because only its shared callbacks are called; OwnAd also checks
         * it for AdVideoWrapBase.
         */
        final WrapADBase<?> wrap;

        public WrapListener(WrapADBase<?> wrap) {
            this.wrap = wrap;
        }

        @Override
        public void onAdLoaded(APINativeBase ad) {
            wrap.callbackThirdAdFillAndLoadSuccess(null);
        }

        @Override
        public void onAdFailed(APINativeBase ad, String message) {
            // The final false here and true in onAdError keep the two failure kinds apart for the
            // wrapper.
            wrap.callbackAdRequestOrLoadFailed(null, message, false);
        }

        @Override
        public void onAdError(APINativeBase ad, String message) {
            wrap.callbackAdRequestOrLoadFailed(null, message, true);
        }

        @Override
        public void onAdShown(APINativeBase ad) {
            wrap.callbackAdExposure(null);
        }

        @Override
        public void onAdClicked(APINativeBase ad) {
            wrap.callbackAdClicked(null);
        }

        @Override
        public void onAdClose(APINativeBase ad) {
            wrap.callbackAdClose(null);
        }
    }

    /**
     * The own-API ad of a banner, interstitial, splash or rewarded video wrapper: made for its slot line on its create
     * step (the SDK draws it from its image, or plays its video), ready from its load until shown.
     */
    public static class OwnAd extends WrapListener {
        private final Factory factory;
        /**
         * Null until create runs; the adapters' load and show dereference it.
         */
        public APINativeCommon ad;
        /**
         * Set only by onAdLoaded and cleared by the adapters when they show, so it returns to true
         * only after another load.
         */
        public boolean ready;

        public OwnAd(WrapADBase<?> wrap, Factory factory) {
            super(wrap);
            this.factory = factory;
        }

        public void create(AdLoadParams params) {
            // Passing this as the listener makes OwnAd receive the ad's events, so it can set
            // ready before forwarding them.
            ad = prepare(wrap, params, factory.create(wrap.getSlotId(), wrap.getPlacementId(), wrap.getIntegrationHandler().config.appId, this));
            // Set for every type OwnAd serves, including the rewarded video.
            ad.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.IMAGE);
        }

        @Override
        public void onAdLoaded(APINativeBase ad) {
            // Set before the wrapper hears of the load, so a readiness check made from inside that
            // callback already sees true.
            ready = true;
            super.onAdLoaded(ad);
        }

        @Override
        public void onVideoComplete(APINativeBase ad) {
            // Only video wrappers have a completion callback, so for banner, interstitial and
            // splash wrappers the event is dropped.
            if (wrap instanceof AdVideoWrapBase) ((AdVideoWrapBase) wrap).callbackAdVideoComplete(null);
        }
    }

    /** Gives the own-API ad the request settings of the wrapper's slot line. */
    public static APINativeCommon prepare(WrapADBase<?> wrap, AdLoadParams params, APINativeCommon ad) {
        // A new config is built on each call, so nothing carries over from an earlier ad. With
        // params null, adWidth and adHeight are both 0.
        APADIntegrationHandler.IntegrationConfig config = new APADIntegrationHandler.IntegrationConfig();
        config.adWidth = params == null ? 0 : params.width;
        config.adHeight = params == null ? 0 : params.height;
        config.adStyle = wrap.getIntegrationHandler().config.adType;
        // Read once per slot and placement when the ad is prepared; a later change reaches only
        // ads prepared after it.
        config.guardEnabled = ClickMistakeGuard.isGuardEnabled(wrap.getSlotId(), wrap.getPlacementId());
        ad.integrationParams = config;
        ad.placementId = wrap.getPlacementId();
        return ad;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        nativeAd.load();
    }

    @Override
    public String realGetTitle() throws Exception {
        return nativeAd.getAdTitle();
    }

    @Override
    public String realGetDesc() throws Exception {
        return nativeAd.getAdDescription();
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return nativeAd.getAdIconUrl();
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return nativeAd.getAdImageUrl();
    }

    @Override
    public String realGetActionText() throws Exception {
        return nativeAd.getAdActionText();
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        return nativeAd.isVideoAd();
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        // Null for an image ad, because APINativeBase makes a controller only when isVideo is
        // true.
        return nativeAd.getVideoController();
    }

    @Override
    public void realBindAdToView(APAdNativeAdContainer container, List<View> clickViews) throws Exception {
        // The container is an APAdNativeAdContainer, which the call accepts as bindAdToView's
        // ViewGroup.
        nativeAd.bindAdToView(container, clickViews);
    }
}
