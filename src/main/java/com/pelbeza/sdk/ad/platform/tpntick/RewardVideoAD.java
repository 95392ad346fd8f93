/*
 * Adapts a rewarded video ad class loaded by name to the AdVideoWrapBase lifecycle.
 * createNetworkAd builds a dynamic proxy for the network's listener interface, which maps each
 * callback by method name onto the base class's callbacks. It then constructs the ad with the
 * placement id and that proxy. loadNetworkAd and showNetworkAd invoke methods on the stored
 * instance, so createNetworkAd must run first. Readiness comes from a flag the proxy sets when
 * loading succeeds, and SDK setup is delegated to SDKIniter.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.app.Activity;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {
    /**
     * Names of the ad class and its listener interface, resolved at runtime in createNetworkAd.
     */
    private static final String adClassName = StringFog.a(new byte[]{}, new byte[]{});
    private static final String listenerClassName = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Set by createNetworkAd; before that it is null, and loadNetworkAd and showNetworkAd throw.
     */
    private Object adInstance;
    /**
     * Only ever set, to true, by the load-success callback; nothing in this class clears it, so
     * after one successful load this instance reports ready from then on.
     */
    private boolean rewardReady;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        Class adClass = RefUtils.getClass(adClassName);
        Class listenerClass = RefUtils.getClass(listenerClassName);
        // Forwards the network's listener callbacks, matched by method name, to the base callbacks
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override // java.lang.reflect.InvocationHandler
            public final Object invoke(Object proxyObject, Method method, Object[] args) throws Throwable {
                try {
                    String name = method.getName();
                    // 65535 means no known name matched, which skips every branch below.
                    char c = 65535;
                    // The hash picks one candidate name, then equals confirms it.
                    switch (name.hashCode()) {
                        case -2098163384:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 1;
                                break;
                            }
                            break;
                        case -1560158206:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 3;
                                break;
                            }
                            break;
                        case -1433717972:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 0;
                                break;
                            }
                            break;
                        case -1012968068:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 2;
                                break;
                            }
                            break;
                        case 1040889899:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 5;
                                break;
                            }
                            break;
                        case 1300891332:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 4;
                                break;
                            }
                            break;
                    }
                    if (c == 0) {
                        RewardVideoAD.this.callbackAdVideoComplete(null);
                    } else if (c == 1) {
                        RewardVideoAD.this.callbackAdClicked(null);
                    } else if (c == 2) {
                        // One exposure callback drives three base callbacks in this order:
                        // exposure, render report, then video start.
                        RewardVideoAD.this.callbackAdExposure(null);
                        RewardVideoAD.this.reportAdRender(null);
                        RewardVideoAD.this.callbackAdVideoStart(null);
                    } else if (c == 3) {
                        // The first callback argument becomes the failure message, e.g. args {err}
                        // gives err.toString(); with no usable argument a fixed fallback string is
                        // used instead of null.
                        RewardVideoAD.this.callbackAdRequestOrLoadFailed(null, args != null && args.length > 0 && args[0] != null ? args[0].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                    } else if (c == 4) {
                        // The base is told of the fill before the flag flips, so realIsReady still
                        // returns false while that callback runs.
                        RewardVideoAD.this.callbackThirdAdFillAndLoadSuccess(null);
                        rewardReady = true;
                    } else if (c == 5) {
                        RewardVideoAD.this.callbackAdClose(null);
                    }
                    return null;
                } catch (Throwable ignored) {
                    return null;
                }
            }
        });
        // Requires a public (String, listener) constructor on the ad class.
        this.adInstance = adClass.getConstructor(String.class, listenerClass).newInstance(getPlacementId(), listener);
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback sdkInitCallback) {
        SDKIniter.initNetworkSdk(getIntegrationHandler().platform.config, sdkInitCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // The load method is resolved on the instance's runtime class and called with no
        // arguments.
        RefUtils.getMethod(this.adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(this.adInstance, new Object[0]);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }

    @Override
    public boolean realIsReady() {
        return this.rewardReady;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Runs the base show logic first, then hands the network the currently resumed Activity.
        RefUtils.getMethod(this.adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}), Activity.class).invoke(this.adInstance, CoreUtils.getCurrentResumedActivity());
    }
}
