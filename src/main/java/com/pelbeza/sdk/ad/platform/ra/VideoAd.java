/*
 * Adapts a third-party rewarded video SDK to the shared AdVideoWrapBase lifecycle. createNetworkAd
 * registers a run-time RewardedVideoListener proxy whose handler maps each listener call to a
 * base-class callback. loadNetworkAd and showNetworkAd reach the SDK only through reflectively
 * loaded classes and methods, and initSdk delegates to SdkIniter. The loading and ready flags link
 * these steps: loading is set on load, the load-result branch reads its first argument to set
 * ready and report success or failure, and showing clears ready.
 */
package com.pelbeza.sdk.ad.platform.ra;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.annotation.AdPlatform;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.foxad.ads.RewardedVideoListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@AdPlatform
public class VideoAd extends AdVideoWrapBase {

    /**
     * True from loadNetworkAd until the load-result branch runs; a result that arrives while it is
     * false is ignored.
     */
    private boolean loading;
    /**
     * Holds the boolean passed with the load result and is cleared on show; realIsReady returns
     * it.
     */
    private boolean ready = false;

    @Override
    public void createNetworkAd(final AdLoadParams adLoadParams) throws Exception {
        RewardedVideoListener rewardedVideoListener = (RewardedVideoListener) ReflectUtils
                .on(RewardedVideoListener.class)
                .proxy(new InvocationHandler() {
                    @Override
                    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        logD(StringFog.decrypt(new byte[]{}, new byte[]{}) + method.getName()
                                + StringFog.decrypt(new byte[]{}, new byte[]{}) + args);
                        // Dispatch listener callbacks by method name
                        String name = method.getName();
                        // Each case returns null right after its equals check, so a name whose
                        // hash collides with a case but fails equals triggers no callback.
                        switch (name.hashCode()) {
                            case -830638421:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdExposureFailed("");
                                }
                                return null;
                            case 2109256976:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    // One listener call produces two callbacks, exposure first and
                                    // then video start.
                                    callbackAdExposure(null);
                                    callbackAdVideoStart(null);
                                }
                                return null;
                            case -1825433847:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdVideoComplete(null);
                                }
                                return null;
                            case -812638467:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdClose(null);
                                }
                                return null;
                            case 571999414:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdClicked(null);
                                }
                                return null;
                            case 703195275:
                                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    // Ignores a result that arrives with no pending load, so one
                                    // load reports at most one outcome.
                                    if (!loading) return null;
                                    // The first argument is unboxed as the load outcome: for
                                    // example, false leaves ready false and reports a load failure
                                    // with its last argument true, while true reports fill and
                                    // load success.
                                    ready = (boolean) args[0];
                                    loading = false;
                                    if (!ready) {
                                        callbackAdRequestOrLoadFailed(null,
                                                StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                                    } else
                                        callbackThirdAdFillAndLoadSuccess(null);
                                }
                                return null;
                        }
                        return null;
                    }
                });
        // Hands the proxy to the method named by the decrypted string; until this runs, none of
        // the handler's branches can fire.
        ReflectUtils.on(ReflectUtils.loadClass(StringFog.decrypt(new byte[]{}, new byte[]{})))
                .call(StringFog.decrypt(new byte[]{}, new byte[]{}), new Object[]{rewardedVideoListener});
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback initCallback) {
        getContext();
        SdkIniter.init(appId, initCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Set before the reflective load call so that a result delivered during that call still
        // passes the loading check.
        loading = true;
        ReflectUtils.on(ReflectUtils.loadClass(StringFog.decrypt(new byte[]{}, new byte[]{})))
        .invoke(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Cleared before the show call, so realIsReady is false until a new load succeeds.
        ready = false;
        ReflectUtils.on(ReflectUtils.loadClass(StringFog.decrypt(new byte[]{}, new byte[]{})))
                .invoke(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }
}
