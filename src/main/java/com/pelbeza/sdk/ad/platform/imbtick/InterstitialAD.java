/*
 * Drives an interstitial from an ad library reached only through reflection. createNetworkAd
 * builds the library object with the context, the numeric placement id and a listener whose method
 * names map onto exposure, close, click, load failure, load success and exposure failure
 * callbacks. loadNetworkAd, realIsReady and showNetworkAd then call no-argument methods on that
 * same object. Because the listener is fixed at construction, one createNetworkAd serves every
 * later load and show, and those calls need it to have run first.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {

    /**
     * The library's interstitial instance, set in createNetworkAd and used by load, readiness and
     * show.
     */
    private Object interstitialADObj;


    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        // Both classes are looked up by name, and the constructor is matched on (Context, long,
        // listener type); if no constructor has that signature, getConstructor throws
        // NoSuchMethodException.
        final Class<?> interstitialADListenerClz = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class<?> interstitialADClz = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Constructor<?> constructor = interstitialADClz.getConstructor(
                Context.class, long.class, interstitialADListenerClz);
        // The placement id must parse as a long, e.g. "987" becomes 987L, while a non-numeric id
        // throws NumberFormatException.
        interstitialADObj = constructor.newInstance(getContext(),
                Long.parseLong(getPlacementId()),
                RefUtils.newInterfaceInstance(interstitialADListenerClz,
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Exceptions from the forwarded callbacks are printed and
                                // swallowed so they don't reach the ad library, and null is
                                // returned every time.
                                try {
                                    String name = method.getName();
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        callbackAdExposure(null);
                                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        callbackAdClose(null);
                                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        callbackAdClicked(null);
                                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        // The failure reason comes from the listener's arguments
                                        // through Utils.extractResultString.
                                        callbackAdRequestOrLoadFailed(null, Utils.extractResultString(args), true);
                                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        callbackThirdAdFillAndLoadSuccess(null);
                                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        // Exposure failure carries a fixed message and ignores the
                                        // listener's arguments.
                                        callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }

                                return null;
                            }
                        }));
    }


    @Override
    public boolean isVideo() {
        // The ad is always reported as a non-video interstitial.
        return false;
    }

    @Override
    public void initSdk(String appId, String appKey, final SdkInitCallback callback) {
        // appId and appKey are ignored; setup reads the platform config params through the same
        // SDKIniter path that BannerAD uses.
        SDKIniter.initFromConfig(getIntegrationHandler().platformConfig.params, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {

        Method loadMethod = RefUtils.getMethod(interstitialADObj.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}));


        loadMethod.invoke(interstitialADObj);
    }

    @Override
    public boolean realIsReady() {
        // Any failure, such as an unset object, a missing method, or a null or non-Boolean result,
        // is caught and ends in false instead of an exception.
        try {
            Method method = RefUtils.getMethod(interstitialADObj.getClass(),
                    StringFog.a(new byte[]{}, new byte[]{}));
            if (interstitialADObj != null && (Boolean) method.invoke(interstitialADObj)) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // super.showNetworkAd runs before the library's show method is looked up and invoked.
        Method showMethod = RefUtils.getMethod(interstitialADObj.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}));
        showMethod.invoke(interstitialADObj);
    }

    @Override
    public void onDestroy() throws Exception {
        // Only the base cleanup runs; the library object stays referenced.
        super.onDestroy();
    }
}
