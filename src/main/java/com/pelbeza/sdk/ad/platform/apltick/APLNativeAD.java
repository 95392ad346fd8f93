/*
 * Native ad wrapper that hands every step to an APLTickNativeADHelper. createNetworkAd builds the
 * helper for the placement id. loadNetworkAd installs a listener that turns helper events into
 * base-class callbacks. bindView and the text and URL getters read from, or pass views to, that
 * same helper. Since helper is assigned only in createNetworkAd, that call has to come before
 * load, bind, the getters or destroy.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;

import java.util.ArrayList;
import java.util.List;

public class APLNativeAD extends AdNativeWrapBase {

    private APLTickNativeADHelper helper;
    /**
     * Joins a string constant with this object's hash code, giving each instance its own id.
     */
    private final String instanceId = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();

    private List<View> clickViews = new ArrayList<View>();

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        helper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void initSdk(String appId, String secretKey, SdkInitCallback initCallback) {
        // The appId and secretKey arguments are not used; the app id comes from the integration
        // handler's config, the same way BannerAD does it.
        SDKIniter.initSdk(getIntegrationHandler().config.appId, initCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Registers a listener that maps each helper event to the matching base callback, each
        // called with null as its first argument; a failure passes true as the third argument.
        helper.setAdListener(new APLTickNativeADHelper.NativeAdListener() {

            @Override
            public void onFillSuccess() {
                callbackThirdAdFillAndLoadSuccess(null);
            }

            @Override
            public void onFailed(String errMsg) {
                callbackAdRequestOrLoadFailed(null, errMsg, true);
            }

            @Override
            public void onExposed() {
                callbackAdExposure(null);
            }

            @Override
            public void onClicked() {
                callbackAdClicked(null);
            }
        });
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        helper.destroy();
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        // Always reports a non-video ad, which matches realGetVideoController returning null.
        return false;
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        return null;
    }

    @Override
    public void realBindAdToView(APAdNativeAdContainer adNativeAdContainer, List<View> clickViews) throws Exception {
        helper.bindView(adNativeAdContainer, clickViews);
        // A null list is replaced with an empty one, so the field is never null after binding; the
        // helper still receives the argument as given.
        this.clickViews = clickViews;
        if (clickViews == null) {
            this.clickViews = new ArrayList<View>();
        }
    }

    @Override
    public String realGetActionText() throws Exception {
        return helper.getActionText();
    }

    @Override
    public String realGetDesc() throws Exception {
        return helper.getDesc();
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return helper.getIconUrl();
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return helper.getImageUrl();
    }

    @Override
    public String realGetTitle() throws Exception {
        return helper.getTitle();
    }

}
