/*
 * Wraps an interstitial ad from a network reached through reflection, using class and method names
 * from StringFog.a. createNetworkAd builds a proxy for the network's listener interface that
 * translates five named listener methods into the base class callbacks, then constructs the ad
 * from the placement id and that proxy. loadNetworkAd and showNetworkAd call named methods on the
 * stored ad, so createNetworkAd must come first. The ready flag is set only by the load event, and
 * realIsReady reports its value.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.app.Activity;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {

    /**
     * Both names are computed once when the class loads and are shared by every instance.
     */
    private static final String adClassName = StringFog.a(new byte[]{}, new byte[]{});
    private static final String callbackInterfaceName = StringFog.a(new byte[]{}, new byte[]{});

    private Object networkAd;
    /**
     * Set to true by the load-success listener event and never set back to false in this class.
     */
    private boolean ready;

    @Override
    public void initSdk(String sourceId, String appId, SdkInitCallback sdkInitCallback) {
        SDKIniter.initNetworkSdk(getIntegrationHandler().platformConfig.initParams, sdkInitCallback);
    }

    @Override
    public void createNetworkAd(com.pelbeza.sdk.ad.base.AdLoadParams adLoadParams) throws Exception {
        Class<?> callbackClass = RefUtils.getClass(callbackInterfaceName);
        // Proxy for the network's listener interface; callbacks are dispatched by method name
        Object callback = RefUtils.newInterfaceInstance(callbackClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    int index = -1;
                    String funName = method.getName();
                    // The name's hash selects a case and equals confirms it; any other method, or
                    // a colliding hash, leaves index at -1 so no callback fires.
                    switch (funName.hashCode()) {
                        case 1300891332:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 4;
                            }
                            break;
                        case -1560158206:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 3;
                            }
                            break;
                        case -2029081010:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 1;
                            }
                            break;
                        case -1012968068:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 2;
                            }
                            break;
                        case -2098163384:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 0;
                            }
                            break;
                    }
                    switch (index) {
                        case 0:
                            callbackAdClicked(null);
                            break;
                        case 1:
                            callbackAdClose(null);
                            break;
                        case 2:
                            callbackAdExposure(null);
                            break;
                        case 3:
                            // Failure text comes from the first listener argument when it is
                            // non-null, otherwise from a fixed fallback string.
                            callbackAdRequestOrLoadFailed(null, (args != null && args.length > 0 && args[0] != null) ? args[0].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                            break;
                        case 4:
                            // ready is set before the success callback, so code reacting to that
                            // callback already sees realIsReady return true.
                            ready = true;
                            callbackThirdAdFillAndLoadSuccess(null);
                            break;
                    }
                } catch (Throwable throwable) {
                    // Errors from the callbacks are printed rather than rethrown, so the network's
                    // listener call returns normally.
                    throwable.printStackTrace();
                }
                return null;
            }
        });
        Class<?> adClass = RefUtils.getClass(adClassName);
        // The constructor signature is (placement id, listener); the listener parameter type is
        // the interface resolved above.
        Constructor<?> constructor = adClass.getConstructor(String.class, callbackClass);
        networkAd = constructor.newInstance(getPlacementId(), callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // The base showNetworkAd runs first, then the ad is shown on the activity that CoreUtils
        // reports as currently resumed.
        RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), Activity.class).invoke(networkAd, CoreUtils.getCurrentResumedActivity());
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }

    @Override
    public boolean isVideo() {
        // Reports the ad as non-video whatever the network delivers.
        return false;
    }

}
