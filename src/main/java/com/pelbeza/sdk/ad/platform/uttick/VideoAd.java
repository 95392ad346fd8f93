/*
 * Adapts UTSdk video ads to the AdVideoWrapBase lifecycle. initSdk delegates to SdkIniter, passing
 * the handler's source id and appid as the key. createNetworkAd stores the placement id that load
 * and show both use, so it must run first. Load and show each build a proxy listener whose method
 * names are translated into the base class callbacks, and the ready flag set on load success is
 * what realIsReady reports.
 */
package com.pelbeza.sdk.ad.platform.uttick;

import android.app.Activity;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsLoadListener;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsShowListener;
import com.apd.sdk.tick.ut.show.ads.UnityAds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class VideoAd extends AdVideoWrapBase {

    /**
     * Null until createNetworkAd runs, and passed as-is to UnityAds.load and UnityAds.show.
     */
    private String placementId;
    /**
     * Written only by the load-success branch of the load listener, which sets it to true.
     */
    private boolean ready;

    @Override
    public void createNetworkAd(AdLoadParams loadParams) throws Exception {
        placementId = getPlacementId();
    }

    @Override
    public void initSdk(String appid, String appKey, SdkInitCallback callback) {
        SdkIniter.initUtSdk(getContext(), getIntegrationHandler().adSource.sourceId, appid, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> clsUnityAdsLoadListener = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // If the load listener interface cannot be resolved, the load is reported as failed and
        // UnityAds.load is never called.
        if (clsUnityAdsLoadListener == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
            return;
        }
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                // The first name reports fill and load success and marks the ad ready. The second
                // reports a load failure with a fixed message.
                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackThirdAdFillAndLoadSuccess(null);
                    ready = true;
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                }
                // Every listener method gets null here; unlike SdkIniter, no type-based default is
                // used.
                return null;
            }
        };
        Object unityAdsLoadListener = RefUtils.newInterfaceInstance(clsUnityAdsLoadListener, handler);
        UnityAds.load(placementId, (IUnityAdsLoadListener) unityAdsLoadListener);
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class's show step runs before the activity and listener checks.
        super.showNetworkAd();
        Activity activity = getActivity();
        Class<?> clsUnityAdsShowListener = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // A missing activity or an unresolvable show listener interface ends the show with an
        // exposure failure before UnityAds.show is reached.
        if (activity == null || clsUnityAdsShowListener == null) {
            callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();
                    // The error method appends args[0] to the failure text. Start reports video
                    // start, then exposure. Click reports a click. Complete reports video
                    // completion, then close, so close follows completion here.
                    if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + args[0]);
                    } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoStart(null);
                        callbackAdExposure(null);
                    } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoComplete(null);
                        callbackAdClose(null);
                    }
                    return null;
                }
            };
            Object unityAdsShowListener = RefUtils.newInterfaceInstance(clsUnityAdsShowListener, handler);
            UnityAds.show(getActivity(), placementId, (IUnityAdsShowListener) unityAdsShowListener);
    }
}
