/*
 * Drives a full-screen video ad through the static UnityAds load and show calls. createNetworkAd
 * stores the placement id, and loadNetworkAd resolves a listener interface by name, wraps it in a
 * proxy and calls UnityAds.load. On load success the proxy sets adReady, and realIsReady reports
 * that flag. showNetworkAd builds a second proxy for the show callbacks and calls UnityAds.show,
 * turning start, click, completion and failure into base-class callbacks. The calls must run in
 * order: create, then load, then show, because load and show both use the stored unitId.
 */
package com.pelbeza.sdk.ad.platform.uttick;

import android.app.Activity;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsLoadListener;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsShowListener;
import com.apd.sdk.tick.ut.show.ads.UnityAds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAd extends AdInterstitialWrapBase {

    private String unitId;
    private boolean adReady;

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        // Load and show both read this cached id, so they target the same placement.
        unitId = getPlacementId();
        logD(StringFog.a(new byte[]{}, new byte[]{}) + unitId);
    }

    @Override
    public void initSdk(String sdkId, String appKey, SdkInitCallback callback) {
        // Initialisation matches BannerAd: SdkIniter gets the app id from the integration
        // handler's platform info.
        SdkIniter.initUtSdk(getContext(), getIntegrationHandler().platformInfo.appId, sdkId, callback);
    }

    @Override
    public boolean isVideo() {
        // Always tells the base class that this interstitial is a video ad.
        return true;
    }

    @Override
    public boolean realIsReady() {
        // Stays false until the load listener reports success.
        return adReady;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // The listener interface is found by name at runtime; a null result ends the load with a
        // failure callback and UnityAds.load is never called.
        Class clz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        if (clz == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
            return;
        }

        // The load listener is a reflective proxy; callbacks are dispatched by method name.
        Object listener = RefUtils.newInterfaceInstance(clz, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();
                int flag = -1;
                // Same dispatch as in BannerAd: the hash picks a case, equals confirms the exact
                // name, and any other method is ignored.
                switch (methodName.hashCode()) {
                    case 668444706:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 0;
                        }
                        break;
                    case -2144142920:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 1;
                        }
                        break;
                }
                if (flag == 0) {
                    // The success callback runs before adReady is set, so code inside that
                    // callback that calls realIsReady still sees false.
                    callbackThirdAdFillAndLoadSuccess(null);
                    adReady = true;
                } else if (flag == 1) {
                    // Unlike the show failure, this message is fixed and does not include the
                    // callback arguments.
                    callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                }
                return null;
            }
        });
        // The cast needs the resolved interface to be IUnityAdsLoadListener or a subtype of it.
        UnityAds.load(unitId, (IUnityAdsLoadListener) listener);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class's show logic runs before any check here.
        super.showNetworkAd();
        Activity ctx = getActivity();
        Class adCls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // With no activity or no listener interface, only an exposure failure is reported and
        // UnityAds.show is not called.
        if (ctx == null || adCls == null) {
            callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        // The show listener is a reflective proxy; callbacks are dispatched by method name.
        Object listener = RefUtils.newInterfaceInstance(adCls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();
                int flag = -1;
                switch (methodName.hashCode()) {
                    case -1246973069:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 0;
                        }
                        break;
                    case 668249227:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 1;
                        }
                        break;
                    case 653241777:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 2;
                        }
                        break;
                    case -1276842896:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 3;
                        }
                        break;
                }
                if (flag == 0) {
                    // The failure text appends args[0], so this callback needs at least one
                    // argument.
                    callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}) + args[0]);
                } else if (flag == 1) {
                    // One start callback reports both video start and exposure, always in that
                    // order.
                    callbackAdVideoStart(null);
                    callbackAdExposure(null);
                } else if (flag == 2) {
                    callbackAdClicked(null);
                } else if (flag == 3) {
                    // When playback completes, video completion is always reported before the
                    // close.
                    callbackAdVideoComplete();
                    callbackAdClose(null);
                }
                return null;
            }
        });
        // The call uses the cached unitId, which is still null if createNetworkAd has not run.
        UnityAds.show(getActivity(), unitId, (IUnityAdsShowListener) listener);
    }
}
