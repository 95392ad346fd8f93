/*
 * Adapts a network banner placement to AdBannerWrapBase. loadNetworkAd sends the banner load with
 * a proxied load callback and reports fill or failure. getAdView builds the banner view with a
 * proxied play callback once the placement can play, and onDestroy releases that view. The banner
 * field is the state these two methods share. SDK setup is handed to SdkIniter.
 */
package com.pelbeza.sdk.ad.platform.c2s.vg;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.apd.sdk.c2s.vg.show.AdConfig;
import com.apd.sdk.c2s.vg.show.BannerAdConfig;
import com.apd.sdk.c2s.vg.show.Banners;
import com.apd.sdk.c2s.vg.show.LoadAdCallback;
import com.apd.sdk.c2s.vg.show.PlayAdCallback;
import com.apd.sdk.c2s.vg.show.VgBanner;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAd extends AdBannerWrapBase {

    /**
     * Set only by getAdView when the placement can play, so it stays null until then; onDestroy
     * checks for that.
     */
    private VgBanner banner;

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        // Only logs the slot and placement ids; the request itself is made in loadNetworkAd.
        logD(StringFog.decode(new byte[]{}, new byte[]{})
                + getSlotId() + StringFog.decode(new byte[]{}, new byte[]{}) + getPlacementId());
    }

    @Override
    public View getAdView() throws Exception {
        // When the placement can't play yet, no banner is built and the current field value is
        // returned, which is null if no earlier call built one.
        if (Banners.canPlayAd(getPlacementId(), AdConfig.AdSize.BANNER)) {
            // The play callback is proxied and dispatched by the called method's name
            Object playCallback = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{})), new InvocationHandler() {
                @Override
                public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    logI(StringFog.decode(new byte[]{}, new byte[]{}) + method.getName() + StringFog.decode(new byte[]{}, new byte[]{}) + args);
                    String name = method.getName();
                    if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        // The error object is read from the second argument of this callback
                        // method, and its message is appended to the failure text.
                        callbackAdExposureFailed(StringFog.decode(new byte[]{}, new byte[]{}) + ((VgException) args[1]).getMessage());
                    } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    }
                    return null;
                }
            });
            // Uses the same placement id and BANNER size as the canPlayAd check above.
            banner = Banners.getBanner(getPlacementId(), AdConfig.AdSize.BANNER, (PlayAdCallback) playCallback);
        }
        return banner;
    }

    @Override
    public void initSdk(String appId, String unionId, SdkInitCallback callback) {
        // The platform params go in as the encoded key, and appId fills the parameter that
        // SdkIniter.init names placementId.
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.params, appId, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> adLoadCallbackInterface = RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{}));
        // If the callback interface can't be found by name, the load is reported as failed at once
        // and no request is sent.
        if (adLoadCallbackInterface == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}), true);
        } else {
            Object loadCallback = RefUtils.newInterfaceInstance(adLoadCallbackInterface, new InvocationHandler() {
                @Override
                public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();
                    if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        // A success callback alone is not taken as fill: playability is checked
                        // again, and if it is false the load is reported as failed.
                        boolean canPlay = Banners.canPlayAd(getPlacementId(), AdConfig.AdSize.BANNER);
                        if (canPlay) {
                            callbackThirdAdFillAndLoadSuccess(null);
                        } else {
                            callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}), true);
                        }
                    } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}), true);
                    }
                    return null;
                }
            });
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            // The size is the same BANNER value that canPlayAd and getBanner use later.
            bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
            Banners.loadBanner(getPlacementId(), bannerAdConfig, (LoadAdCallback) loadCallback);
        }
    }

    @Override
    public void onDestroy() throws Exception {
        // Base cleanup runs first; destroyAd is then called only if getAdView had built a banner.
        super.onDestroy();
        if (banner != null) {
            banner.destroyAd();
        }
    }

}
