/*
 * Drives a banner from an ad library reached only through reflection: createNetworkAd builds the
 * banner object from the context and numeric placement id, loadNetworkAd registers a listener and
 * then starts the load, getAdView returns the banner's view, and onDestroy releases it. The single
 * bannerADObj field is shared by all of these, so createNetworkAd must run first. Listener events
 * are matched by method name and forwarded to the AdBannerWrapBase callbacks, and SDK setup goes
 * through SDKIniter.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import android.content.Context;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {

    /**
     * The library's banner instance shared by create, load, view and destroy; null before
     * createNetworkAd and after onDestroy.
     */
    private Object bannerADObj;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        // The placement id must parse as a long, e.g. "12345" becomes 12345L; a non-numeric id
        // makes Long.parseLong throw NumberFormatException out of this method.
        bannerADObj = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}))
                .getConstructor(Context.class, long.class)
                .newInstance(getContext(), Long.parseLong(getPlacementId()));
    }

    @Override
    public View getAdView() throws Exception {
        // Invokes a no-argument method on the banner and casts its result to View.
        return (View) RefUtils.getMethod(bannerADObj.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(bannerADObj);
    }

    @Override
    public void initSdk(String appId, String appKey, final SdkInitCallback callback) {
        // appId and appKey are unused; initialisation reads only the platform config params.
        SDKIniter.initFromConfig(getIntegrationHandler().platformConfig.params, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {

        // The listener is registered before the load call below so that events from that load
        // reach this wrapper.
        final Class<?> bannerADListenerClz = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Method loadAdMethod = RefUtils
                .getMethod(bannerADObj.getClass(),
                        StringFog.a(new byte[]{}, new byte[]{}),
                        bannerADListenerClz);
        loadAdMethod.invoke(bannerADObj, RefUtils.newInterfaceInstance(bannerADListenerClz,
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Any exception thrown by the forwarded callbacks is printed and swallowed
                        // so it never propagates back into the ad library, and null is returned
                        // every time.
                        try {
                            String name = method.getName();
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackThirdAdFillAndLoadSuccess(null);
                            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackAdClicked(null);
                            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                // The failure reason is built from the listener's arguments by
                                // Utils.extractResultString.
                                callbackAdRequestOrLoadFailed(null, Utils.extractResultString(args), true);
                            }

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return null;
                    }
                }));

        // Starting the load is a separate no-argument call made after the listener is in place.
        Method loadMethod = RefUtils.getMethod(bannerADObj.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}));
        loadMethod.invoke(bannerADObj);

    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check makes a repeat onDestroy, or one before createNetworkAd, do only the base
        // cleanup; clearing the field afterwards drops the reference.
        if (bannerADObj != null) {
            Method method = RefUtils.getMethod(bannerADObj.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            method.invoke(bannerADObj);
            bannerADObj = null;
        }
    }

}
