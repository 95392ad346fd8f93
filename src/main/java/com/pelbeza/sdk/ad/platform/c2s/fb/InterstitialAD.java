/*
 * Connects a network interstitial, accessed through reflection, to AdInterstitialWrapBase. Here
 * createNetworkAd does the setup: it builds the ad with the placement id and APCore's context,
 * installs an InterstitialListenerHandler proxy as the listener and passes isMute() to a boolean
 * setter. loadNetworkAd, showNetworkAd, realIsReady, isVideo and onDestroy then call no-argument
 * methods on that same interstitialAd, so createNetworkAd has to run first. Listener calls arrive
 * at the handler and become base-class callbacks, including video start and completion.
 */
package com.pelbeza.sdk.ad.platform.c2s.fb;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {

    private static final String adClassName = SdkConfig.prefixApped(StringFog.decode(new byte[]{}, new byte[]{}));


    private static final String listenerClassName = SdkConfig.prefixApped(StringFog.decode(new byte[]{}, new byte[]{}));
    /**
     * Set by createNetworkAd; loadNetworkAd and showNetworkAd dereference it directly, while
     * realIsReady, isVideo and onDestroy tolerate null.
     */
    private Object interstitialAd;

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        Class<?> adClass = RefUtils.getClass(adClassName);
        // The ad is built with APCore.getContext() rather than the wrapper's getContext().
        interstitialAd = adClass.getConstructor(String.class, Context.class)
                .newInstance(getPlacementId(), APCore.getContext());
        Class<?> listenerClass = RefUtils.getClass(listenerClassName);
        RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.decode(new byte[]{}, new byte[]{}),
                listenerClass).invoke(interstitialAd, RefUtils
                .newInterfaceInstance(listenerClass, new InterstitialListenerHandler()));

        // The mute flag is passed as a primitive boolean to match the Boolean.TYPE parameter used
        // in the lookup.
        RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.decode(new byte[]{}, new byte[]{}), Boolean.TYPE).invoke(interstitialAd, isMute());
    }

    @Override
    public void initSdk(String apiKey, String appId, SdkInitCallback callback) {
        SDKIniter.initFromConfig(getIntegrationHandler().config.params, callback);
    }


    /**
     * Turns each listener method call, matched by name, into one base-class callback; unmatched
     * names do nothing, and every call returns null.
     */
    private class InterstitialListenerHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                String method_name = method.getName();
                if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdClose(null);
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdExposure(null);
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackThirdAdFillAndLoadSuccess(null);
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdExposureFailed(null);
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    // With at least two arguments the error text is args[1].toString(), e.g. an
                    // error object in the second slot; with fewer arguments it falls back to a
                    // decoded default.
                    callbackAdRequestOrLoadFailed(null,
                            args != null && args.length >= 2 ? args[1].toString() : StringFog.decode(new byte[]{}, new byte[]{}), true);
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdVideoComplete();
                } else if (method_name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdVideoStart(null);
                }
            } catch (Throwable e) {
                // Exceptions are printed, not rethrown, so the network's listener call still
                // returns normally.
                e.printStackTrace();
            }
            return null;
        }
    }


    @Override
    public void loadNetworkAd() throws Exception {
        RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.decode(new byte[]{},
                new byte[]{})).invoke(interstitialAd);
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Base show handling runs before the network's show method.
        RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.decode(new byte[]{}, new byte[]{})).invoke(interstitialAd);
    }

    @Override
    public boolean realIsReady() {
        try {
            Method method = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.decode(new byte[]{}, new byte[]{}));
            // Ready only when the network's readiness method returns true; any exception,
            // including the one raised during lookup when interstitialAd is null, yields false.
            if (interstitialAd != null && (boolean) method.invoke(interstitialAd))
                return true;
        } catch (Throwable throwable) {
        }
        return false;
    }


    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (interstitialAd != null) {
            RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.decode(new byte[]{},
                    new byte[]{})).invoke(interstitialAd);
        }
    }

    @Override
    public boolean isVideo() {
        // Stays false when the reflective call fails or no ad exists.
        boolean result = false;
        try {
            result = (boolean) RefUtils.getMethodWithBestTry(interstitialAd.getClass(),
                    StringFog.decode(new byte[]{},
                            new byte[]{})).invoke(interstitialAd);
        } catch (Throwable throwable) {
        }
        return result;
    }
}
