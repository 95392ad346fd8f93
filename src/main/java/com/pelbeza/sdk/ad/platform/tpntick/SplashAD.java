/*
 * Adapts a splash ad class loaded by name to the AdSplashWrapBase lifecycle. createNetworkAd makes
 * a dynamic proxy for the network's listener that maps each callback, by method name, onto the
 * base class's callbacks. It then constructs the ad with the placement id and the proxy.
 * loadNetworkAd and showNetworkAd invoke methods on that stored ad, so createNetworkAd must come
 * first. Showing passes the resumed Activity and the splash root view, and getAdView returns null
 * rather than a view.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SplashAD extends AdSplashWrapBase {
    /**
     * Splash ad instance built in createNetworkAd and used by load and show.
     */
    private Object nativeAd;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        Class adClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Forwards the network's listener callbacks, matched by method name, to the base callbacks
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override // java.lang.reflect.InvocationHandler
            public final Object invoke(Object proxyObject, Method method, Object[] args) throws Throwable {
                try {
                    String name = method.getName();
                    // 65535 stays when no case matches, so unknown callbacks do nothing.
                    char c = 65535;
                    switch (name.hashCode()) {
                        case -2098163384:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 3;
                                break;
                            }
                            break;
                        case -1560158206:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 4;
                                break;
                            }
                            break;
                        case -1287015509:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 2;
                                break;
                            }
                            break;
                        case -1012968068:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 1;
                                break;
                            }
                            break;
                        case 1300891332:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 0;
                                break;
                            }
                            break;
                    }
                    if (c == 0) {
                        SplashAD.this.callbackAdLoadSuccess(null);
                    } else if (c == 1) {
                        // Exposure is reported with false as the second argument.
                        SplashAD.this.callbackAdExposure(null, false);
                    } else if (c == 2) {
                        SplashAD.this.callbackAdClose(null);
                    } else if (c == 3) {
                        SplashAD.this.callbackAdClicked(null);
                    } else if (c == 4) {
                        // Unlike the other callbacks, the message comes from the second argument:
                        // args {code, msg} gives msg.toString(), while fewer than two arguments or
                        // a null second one give a fixed fallback string.
                        SplashAD.this.callbackAdRequestOrLoadFailed(null, args != null && args.length > 1 && args[1] != null ? args[1].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                    }
                } catch (Throwable ignored) {
                }
                // Errors raised while forwarding are swallowed by the empty catch above, and null
                // is returned either way.
                return null;
            }
        });
        // Requires a public (String, listener) constructor on the ad class.
        this.nativeAd = adClass.getConstructor(String.class, listenerClass).newInstance(getPlacementId(), listener);
    }

    @Override
    public View getAdView() throws Exception {
        // No view is built here; the ad is drawn into the root view passed at show time.
        return null;
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback sdkInitCallback) {
        // appId and appKey go unused; setup reads the platform config string through SDKIniter.
        SDKIniter.initNetworkSdk(getIntegrationHandler().platform.config, sdkInitCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        RefUtils.getMethod(this.nativeAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(this.nativeAd, new Object[0]);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Base show logic runs first; the network then receives the resumed Activity and
        // getSplashRootView() as its container.
        RefUtils.getMethod(this.nativeAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), Activity.class, ViewGroup.class).invoke(this.nativeAd, CoreUtils.getCurrentResumedActivity(), getSplashRootView());
    }
}
