/*
 * Adapts a network full-screen video placement to AdInterstitialWrapBase. loadNetworkAd sends the
 * load request with a proxied load callback and reports fill only when isReady agrees; realIsReady
 * asks the network by placement id. showNetworkAd plays the ad with the mute setting taken from
 * the base class. It turns the play callback's method calls into video start, exposure,
 * completion, close, failure and click reports. createNetworkAd is empty because the request is
 * made in loadNetworkAd.
 */
package com.pelbeza.sdk.ad.platform.c2s.vg;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.apd.sdk.c2s.vg.show.AdConfig;
import com.apd.sdk.c2s.vg.show.LoadAdCallback;
import com.apd.sdk.c2s.vg.show.PlayAdCallback;
import com.apd.sdk.c2s.vg.show.Vg;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAd extends AdInterstitialWrapBase {

    @Override
    public boolean isVideo() {
        // Always reports this placement as video content.
        return true;
    }

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
    }

    @Override
    public void initSdk(String appId, String unionId, SdkInitCallback callback) {
        // The platform params are the encoded key, and appId fills the parameter that
        // SdkIniter.init names placementId.
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.params, appId, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> adLoadCallbackInterface = RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{}));
        // A missing callback interface fails the load immediately, without calling the network.
        if (adLoadCallbackInterface == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}), true);
        } else {
            Object loadCallback = RefUtils.newInterfaceInstance(adLoadCallbackInterface, new InvocationHandler() {
                @Override
                public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();
                    if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        // Fill is reported only if isReady agrees after the success callback;
                        // otherwise the load is reported as failed.
                        boolean canPlay = isReady();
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
            Vg.loadAd(getPlacementId(), (LoadAdCallback) loadCallback);
        }
    }

    @Override
    public boolean realIsReady() {
        return Vg.canPlayAd(getPlacementId());
    }

    @Override
    public void showNetworkAd() throws Exception {
        // Base-class show handling runs before the network play call.
        super.showNetworkAd();
        AdConfig adConfig = new AdConfig();
        adConfig.setMuted(isMute());
        // The play callback is proxied and dispatched by the called method's name
        Object playCallback = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{})), new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                logI(StringFog.decode(new byte[]{}, new byte[]{}) + method.getName() + StringFog.decode(new byte[]{}, new byte[]{}) + args);
                String name = method.getName();
                if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdVideoStart(null);
                } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdExposure(null);
                } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    // Only the three-argument form is handled. The second argument says whether
                    // the video finished: true reports completion and then close, and false
                    // reports close alone.
                    if (args.length == 3) {
                        if ((Boolean) args[1]) {
                            callbackAdVideoComplete();
                        }
                        callbackAdClose(null);
                    }
                } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    // The error object is taken from the second argument.
                    callbackAdExposureFailed(StringFog.decode(new byte[]{}, new byte[]{}) + ((VgException) args[1]).getMessage());
                } else if (name.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                }
                return null;
            }
        });
        // adConfig carries only the mute flag; all reporting after this call comes through the
        // play callback.
        Vg.playAd(getPlacementId(), adConfig, (PlayAdCallback) playCallback);
    }

}
