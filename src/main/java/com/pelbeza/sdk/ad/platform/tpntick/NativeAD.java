/*
 * Adapts a network's native ad to AdNativeWrapBase through NativeADHelper, which holds the
 * network's ad object. createNetworkAd creates the helper with a listener that forwards its events
 * to the base class callbacks, and every other method reads or calls that helper, so
 * createNetworkAd must run first. Title, description and action text come from named no-argument
 * getters invoked by reflection and converted with toString. The icon and image URLs come from the
 * helper's primary and secondary text.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAD extends AdNativeWrapBase {

    /**
     * Created in createNetworkAd; later methods dereference it and its nativeAd without a null
     * check.
     */
    private NativeADHelper helper;

    private List<View> clickViews = new ArrayList<>();
    /**
     * A StringFog.a prefix plus this object's identity hash code, so separate instances usually
     * get different ids.
     */
    private final String uniqueId = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();

    @Override
    public void initSdk(String sourceId, String appId, SdkInitCallback sdkInitCallback) {
        // sourceId and appId are ignored; the platform config's init parameters drive
        // initialization.
        SDKIniter.initNetworkSdk(getIntegrationHandler().platformConfig.initParams, sdkInitCallback);
    }


    @Override
    public void createNetworkAd(com.pelbeza.sdk.ad.base.AdLoadParams adLoadParams) throws Exception {
        helper = new NativeADHelper(getPlacementId(), new NativeADHelper.NativeAdListener() {
            @Override
            public void onError(String errorCode) {
                callbackAdRequestOrLoadFailed(null, errorCode, true);
            }

            @Override
            public void onSuccess() {
                callbackThirdAdFillAndLoadSuccess(null);
            }

            @Override
            public void onExpose() {
                callbackAdExposure(null);
            }

            // A load error goes to the request-failure callback, while this event reports an
            // exposure failure. Both pass the error code through unchanged.
            @Override
            public void onFailure(String errorCode) {
                callbackAdExposureFailed(errorCode);
            }

            @Override
            public void onClick() {
                callbackAdClicked(null);
            }
        });
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // The method is looked up on a class named by StringFog.a rather than on the ad's runtime
        // class, then invoked on helper.nativeAd with no arguments.
        RefUtils.getMethod(RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})),
                StringFog.a(new byte[]{}, new byte[]{})).invoke(helper.nativeAd);
    }


    @Override
    public String realGetIconUrl() throws Exception {
        return helper.getPrimaryText();
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return helper.getSecondaryText();
    }

    @Override
    public String realGetTitle() throws Exception {
        // toString throws NullPointerException if the getter returns null; the description and
        // action text getters below behave the same way.
        return helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(helper.nativeAd).toString();
    }

    @Override
    public String realGetDesc() throws Exception {
        return helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(helper.nativeAd).toString();
    }

    @Override
    public String realGetActionText() throws Exception {
        return helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(helper.nativeAd).toString();
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        // Always non-video, so realGetVideoController has no controller to give and returns null.
        return false;
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        return null;
    }

    @Override
    public void realBindAdToView(final APAdNativeAdContainer container, List<View> clickViews) throws Exception {
        // The caller's list is handed to the network as given, even if it is null. Only the stored
        // field is replaced by an empty list in that case.
        helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), View.class, List.class).invoke(helper.nativeAd, container, clickViews);
        this.clickViews = clickViews;
        if (this.clickViews == null) {
            this.clickViews = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The base cleanup runs first, then a named no-argument method on the network ad; helper
        // itself is kept.
        helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(helper.nativeAd);
    }

}
