/*
 * Adapts the AnyThink splash ad to the AdSplashWrapBase lifecycle. createNetworkAd builds a
 * dynamic-proxy listener first and passes it to the ATSplashAd constructor, so events flow into
 * the base class callbacks from the start. A loaded event is checked against isAdReady before it
 * counts as a success. Showing renders the ad into getAdContainerView, and only when the ad is
 * ready. getAdView therefore returns null, because the ad is drawn into the container instead of
 * being handed back as a view.
 */
package com.pelbeza.sdk.ad.platform.topon;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SplashAd extends AdSplashWrapBase {
    /**
     * Null until createNetworkAd runs; loading and showing do nothing while it is null.
     */
    private ATSplashAd splashAd;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        ATSplashAdListener listener = (ATSplashAdListener) ReflectUtils.proxy(ATSplashAdListener.class)
                .create(new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                logD(StringFog.decode(new byte[]{}, new byte[]{}) + method.getName() + StringFog.decode(new byte[]{}, new byte[]{}) + args);
                // Map the listener method name to a callback index
                String name = method.getName();
                int index;
                // Uses the same hash-then-equals dispatch as the reward video adapter. An unknown
                // name or a hash collision gives -1, and the event is ignored.
                switch (name.hashCode()) {
                    case -2031477304:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                        break;
                    case -1969123879:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                        break;
                    case -615518331:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                        break;
                    case 157935686:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                        break;
                    case 861234439:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                        break;
                    case 975399039:
                        index = name.equals(StringFog.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }

                switch (index) {
                    case 0: {
                        // A load event is not enough by itself. If the ad is still not ready, the
                        // event is reported as a load failure instead of a fill and load success.
                        if (splashAd.isAdReady()) {
                            callbackThirdAdFillAndStartLoad(null);
                            callbackAdLoadSuccess(null);
                        } else {
                            callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}), false);
                        }
                    }
                    break;
                    
                    case 1: {
                        // This event reports a load failure with a fixed message and no error
                        // details, unlike the next case.
                        callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}), false);
                    }
                    break;
                    
                    case 2: {
                        // The first argument is cast to AdError, and its code and description form
                        // the failure message.
                        AdError error = (AdError) args[0];
                        callbackAdRequestOrLoadFailed(null, StringFog.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.decode(new byte[]{}, new byte[]{}) + error.getDesc(), false);
                    }
                    break;
                    
                    case 3: {
                        callbackAdExposure(null);
                    }
                    break;
                    
                    case 4: {
                        callbackAdClicked(null);
                    }
                    break;
                    
                    case 5: {
                        // A close is reported as a skip and then a close, so the base class
                        // records both events in that order.
                        reportAdSkip(null);
                        callbackAdClose(null);
                    }
                    break;

                    default:
                        break;
                }
                
                return null;
            }
        });
        // The listener must exist before the ad is built, because the constructor takes it. The
        // last two arguments are passed as given.
        this.splashAd = new ATSplashAd(getContext(), getPlacementId(), listener, 3000, "");
    }

    @Override
    public View getAdView() throws Exception {
        return null;
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        SdkUtils.init(getContext(), appId, appKey, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (this.splashAd != null) {
            this.splashAd.loadAd();
        }
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base step runs first. If the ad exists but is not ready, nothing is shown and no
        // callback is raised here.
        super.showNetworkAd();
        if (this.splashAd == null) {
            return;
        }
        
        if (this.splashAd.isAdReady()) {
            this.splashAd.show(getActivity(), getAdContainerView());
        }
    }
}
