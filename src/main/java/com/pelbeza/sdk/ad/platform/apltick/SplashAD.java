/*
 * Adapts a splash ad from a network reached only through reflection to the AdSplashWrapBase
 * lifecycle. loadNetworkAd looks up the ad and listener classes by decoded names, builds the ad
 * with the placement id and context, attaches a dynamic proxy as its listener and calls the load
 * method. The proxy maps each listener callback, by method name, onto a base-class callback. The
 * splashAd field carries the instance from loading to showNetworkAd and onDestroy, so
 * showNetworkAd must follow a load. SDK setup goes through SDKIniter with the integration config
 * params, and getAdView returns null.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.content.Context;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SplashAD extends AdSplashWrapBase {

    /**
     * Network ad instance created in loadNetworkAd; null before loading and again after onDestroy,
     * so showNetworkAd must not run before a load.
     */
    private Object splashAd;

    /**
     * Left empty because the splash ad is built in loadNetworkAd instead.
     */
    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
    }

    @Override
    public void initSdk(String apiKey, String appId, SdkInitCallback callback) {
        // apiKey and appId are ignored; initialization reads the integration config params.
        SDKIniter.initSdk(getIntegrationHandler().config.params, callback);
    }

    /**
     * 加载广告
     */
    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> adLoaderClass = RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{}));
        Class<?> listenerClass = RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{}));

        // 1.创建一个广告对象
        splashAd = adLoaderClass.getConstructor(String.class, Context.class).newInstance(getPlacementId(), getContext());

        // 2.设置广告监听器
        Method setAdListenerMethod = RefUtils.getMethod(adLoaderClass, StringFog.decode(new byte[]{}, new byte[]{}), listenerClass);
        setAdListenerMethod.setAccessible(true);
        // The listener is a proxy of the network's listener interface, so every call the network
        // makes on it lands in the handler below.
        setAdListenerMethod.invoke(splashAd, RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Exceptions from the base callbacks are swallowed and null is returned, so the
                // network's listener calls never receive an exception from here.
                try {
                    String methodName = method.getName();
                    if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdLoadSuccess(null);
                    } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null, false);
                    } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callbackAdClose(null);
                    } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        String error = StringFog.decode(new byte[]{}, new byte[]{});
                        // The error text comes from the second argument when there is one, e.g.
                        // args of length 2 with a non-null args[1] give args[1].toString();
                        // otherwise the decoded default text is kept.
                        if (args != null && args.length >= 2 && args[1] != null) {
                            error = args[1].toString();
                        }
                        callbackAdRequestOrLoadFailed(null, error, true);
                    } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        String error = StringFog.decode(new byte[]{}, new byte[]{});
                        if (args != null && args.length >= 2 && args[1] != null) {
                            error = args[1].toString();
                        }
                        callbackAdExposureFailed(error);
                    }
                } catch (Throwable throwable) {

                }
                return null;
            }
        }));

        //3.广告加载接口
        Method loadAdMethod = RefUtils.getMethod(adLoaderClass, StringFog.decode(new byte[]{}, new byte[]{}));
        loadAdMethod.setAccessible(true);
        loadAdMethod.invoke(splashAd);
    }

    @Override
    public View getAdView() throws Exception {
        return null;
    }

    /**
     * 销毁时
     */
    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check lets onDestroy run before any load, and clearing the field afterwards
        // makes a repeated call skip the network destroy.
        if (splashAd != null) {
            Method destroyMethod = RefUtils.getMethod(splashAd.getClass(), StringFog.decode(new byte[]{}, new byte[]{}));
            destroyMethod.invoke(splashAd);
            splashAd = null;
        }
    }

    /**
     * 显示广告
     */
    @Override
    public void showNetworkAd() throws Exception {
        // Base show handling runs before the network's show method is invoked.
        super.showNetworkAd();
        Method showMethod = RefUtils.getMethod(splashAd.getClass(), StringFog.decode(new byte[]{}, new byte[]{}));
        showMethod.invoke(splashAd);
    }
}
