/*
 * Adapts the AnyThink reward video ad to the AdVideoWrapBase lifecycle. createNetworkAd builds the
 * ATRewardVideoAd and attaches a dynamic-proxy listener. loadNetworkAd and showNetworkAd drive the
 * ad, and realIsReady reports whether it is ready. Listener calls are routed by method name into
 * the base class callbacks, so load, failure, exposure, completion, close and click events reach
 * the shared pipeline. createNetworkAd must run first; until it does, the null checks make loading
 * and showing do nothing and make realIsReady return false. SDK setup is delegated to SdkUtils,
 * which the other placement types in this package share.
 */
package com.pelbeza.sdk.ad.platform.topon;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAd extends AdVideoWrapBase {
    /**
     * Null until createNetworkAd runs, and every other method checks it before use.
     */
    private ATRewardVideoAd rewardVideoAd;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        this.rewardVideoAd = new ATRewardVideoAd(getContext(), getPlacementId());
        // The listener is a java.lang.reflect proxy, so every interface method reaches the single
        // invoke below whatever its signature. A method that matches no case ends up at index -1
        // and is ignored.
        this.rewardVideoAd.setAdListener((ATRewardVideoListener) ReflectUtils.proxy(ATRewardVideoListener.class)
                .create(new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                logD(StringFog.decode(new byte[]{}, new byte[]{}) + method.getName() + StringFog.decode(new byte[]{}, new byte[]{}) + args);
                // Map the listener method name to a callback index
                String name = method.getName();
                int index;
                // Switching on hashCode and then confirming with equals follows the pattern Java
                // uses to compile a switch on String. The equals check guards against two names
                // that share a hash; on a mismatch the index is -1.
                switch (name.hashCode()) {
                    case -812638467:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                        break;
                    case -782123626:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                        break;
                    case -737095218:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                        break;
                    case -552637034:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                        break;
                    case -30482014:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                        break;
                    case 11581021:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                        break;
                    case 1002172258:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 6 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }

                switch (index) {
                    // A successful load reports the fill first and the load success second, so the
                    // base class sees the fill before the ad counts as loaded.
                    case 0: {
                        callbackThirdAdFillAndStartLoad(null);
                        callbackAdLoadSuccess(null);
                    }
                    break;
                    
                    case 1: {
                        // The first argument is cast to AdError, and its code and description are
                        // joined into the failure message. The false flag is passed through
                        // unchanged.
                        AdError error = (AdError) args[0];
                        callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.decode(new byte[]{}, new byte[]{}) + error.getDesc(), false);
                    }
                    break;
                    
                    // The start of playback counts as both the exposure and the video start.
                    case 2: {
                        callbackAdExposure(null);
                        callbackAdVideoStart(null);
                    }
                    break;
                    
                    case 3: {
                        callbackAdVideoComplete(null);
                    }
                    break;
                    
                    case 4: {
                        // A playback failure is reported as an exposure failure. Like the load
                        // failure case, it carries the error code and description.
                        AdError error = (AdError) args[0];
                        callbackAdExposureFailed(StringFog.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.decode(new byte[]{}, new byte[]{}) + error.getDesc());
                    }
                    break;
                    
                    case 5: {
                        callbackAdClose(null);
                    }
                    break;
                    
                    case 6: {
                        callbackAdClicked(null);
                    }
                    break;

                    default:
                        break;
                }
                
                return null;
            }
        }));
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        // Delegates to SdkUtils.init, which reports success at once when the SDK is already
        // initialized.
        SdkUtils.init(getContext(), appId, appKey, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.load();
        }
    }

    @Override
    public boolean realIsReady() {
        if (this.rewardVideoAd != null) {
            return this.rewardVideoAd.isAdReady();
        }
        
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class step runs first. After that the ad is shown on the current activity, but
        // only if it has been created.
        super.showNetworkAd();
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.show(getActivity());
        }
    }
}
