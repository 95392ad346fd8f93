/*
 * Wraps an AnyThink banner, whose view class is built and configured only through reflection, in
 * the base banner wrapper. initSdk hands setup to the shared SdkUtils. createNetworkAd builds the
 * view, sizes it and attaches a proxy listener that turns listener calls into base-class
 * callbacks. loadNetworkAd then starts the request on that same view, and getAdView hands it out,
 * so createNetworkAd must run before either of them.
 */
package com.pelbeza.sdk.ad.platform.topon;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.AdError;

import java.lang.reflect.InvocationHandler;

public class BannerAd extends AdBannerWrapBase {
    /**
     * Held as Object because it is only reached through reflection; it is set by createNetworkAd
     * and is null before that.
     */
    private Object adView;

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        SdkUtils.init(getContext(), appId, appKey, callback);
    }

    @Override
    public void createNetworkAd(AdLoadParams loadParams) throws Exception {
        // The banner view is created and configured through reflection
        adView = ReflectUtils.on(ReflectUtils.forName(StringFog.a(new byte[]{}, new byte[]{}))).create(new Object[]{getContext()}).target;
        ReflectUtils.on(adView).call(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{getPlacementId()});
        // Sizes come from the banner helper and are truncated to int. A zero on either axis falls
        // back to a 320 by 50 dp banner, so at a density scale of 2 an unset size becomes 640 by
        // 100 pixels.
        int bannerWidth = (int) getBannerHelper().width;
        int bannerHeight = (int) getBannerHelper().height;
        if (bannerWidth == 0) {
            bannerWidth = DensityUtils.dp2px(getContext(), 320F);
        }
        if (bannerHeight == 0) {
            bannerHeight = DensityUtils.dp2px(getContext(), 50F);
        }
        ReflectUtils.on(adView).call(
                StringFog.a(new byte[]{}, new byte[]{}),
                new Object[]{new FrameLayout.LayoutParams(bannerWidth, bannerHeight)}
        );

        // The proxy sends every listener method to this handler, which picks a branch by method
        // name; a method that matches no branch is only logged and returns null.
        ATBannerListener atBannerListener = (ATBannerListener) ReflectUtils.proxy(ATBannerListener.class).create((InvocationHandler) (o, method, objects) -> {
            logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + objects);
            String name = method.getName();
            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                // Fill is reported before load success, so the base class receives both steps in
                // that order.
                callbackThirdAdFillAndStartLoad(null);
                callbackAdLoadSuccess(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                AdError adError = (AdError) objects[0];
                // The first argument is read as an AdError, and its code and description are
                // joined into the failure message passed up.
                callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode()
                        + StringFog.a(new byte[]{}, new byte[]{}) + adError.getDesc(), false);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdClicked(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdExposure(null);
            }
            return null;
        });
        ReflectUtils.on(adView).call(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{atBannerListener});
    }

    @Override
    public void loadNetworkAd() throws Exception {
        ReflectUtils.on(adView).call(StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public View getAdView() throws Exception {
        return (View) adView;
    }
}
