/*
 * Adapts a third-party interstitial ad SDK to the shared AdInterstitialWrapBase lifecycle.
 * createNetworkAd builds a run-time InterstitialListener proxy whose handler turns each listener
 * call into a base-class callback, then registers that proxy through a reflectively loaded class.
 * initSdk delegates to SdkIniter, loadNetworkAd starts a FoxSdk load and showNetworkAd displays
 * the result. The ready and loading flags tie these together: loadNetworkAd sets loading, the
 * handler's load-success branch turns it into ready, and showNetworkAd clears ready so each loaded
 * ad is shown once.
 */
package com.pelbeza.sdk.ad.platform.ra;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.annotation.AdPlatform;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.foxad.ads.FoxSdk;
import com.foxad.ads.InterstitialListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@AdPlatform
public class InterstitialAd extends AdInterstitialWrapBase {

    /**
     * Set only by the handler's load-success branch and cleared in showNetworkAd; realIsReady
     * returns it as is.
     */
    private boolean ready;
    /**
     * True from loadNetworkAd until the handler's load-success branch runs; a success that arrives
     * while it is false is ignored.
     */
    private boolean loading;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        // The proxy routes every InterstitialListener method, whichever one the SDK calls, into
        // the single invoke below.
        InterstitialListener mInterstitialListener = (InterstitialListener) ReflectUtils
                .on(InterstitialListener.class)
                .proxy(new InvocationHandler() {
                    @Override
                    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        logD(StringFog.decrypt(new byte[]{}, new byte[]{}) + method.getName()
                                + StringFog.decrypt(new byte[]{}, new byte[]{}) + args);
                        // Dispatch listener callbacks by method name
                        String name = method.getName();
                        // Matching the hash first and then confirming with equals works like a
                        // Java string switch; the equals check keeps a different name with the
                        // same hash from firing a callback. A name that matches no case only gets
                        // logged and returns null.
                        switch (name.hashCode()) {
                            case -1415612527:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdRequestOrLoadFailed(null,
                                            StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                                }
                                break;
                            case 598956565:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    // Drops a success that arrives with no pending load, so the
                                    // fill callback is not reported unasked or twice for one load.
                                    if (!loading) return null;
                                    ready = true;
                                    loading = false;
                                    callbackThirdAdFillAndLoadSuccess(null);
                                }
                                break;
                            case -416718744:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdExposureFailed("");
                                }
                                break;
                            case -530841002:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdExposure(null);
                                }
                                break;
                            case 965242682:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdClose(null);
                                }
                                break;
                            case -148259815:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdClicked(null);
                                }
                                break;
                        }
                        return null;
                    }
                });

        // Handing the proxy to the method named by the decrypted string is what connects it to the
        // SDK; until this call runs, no branch of the handler can fire.
        ReflectUtils.on(ReflectUtils.loadClass(StringFog.decrypt(new byte[]{}, new byte[]{})))
                .call(StringFog.decrypt(new byte[]{}, new byte[]{}), new Object[]{mInterstitialListener});
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback initCallback) {
        getContext();
        SdkIniter.init(appId, initCallback);
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Set before the request so the handler's success branch accepts the result.
        loading = true;
        FoxSdk.loadInterstitial();
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Cleared before the SDK show call, so realIsReady reports false for an ad already being
        // shown and a new load is needed.
        ready = false;
        FoxSdk.showInterstitial();
    }

}
