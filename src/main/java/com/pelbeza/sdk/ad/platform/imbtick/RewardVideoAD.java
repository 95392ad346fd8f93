/*
 * Adapts a reward video ad from a third-party SDK, reached only through reflection, to the
 * AdVideoWrapBase lifecycle. createNetworkAd builds the SDK ad object and stores it in sdkAd,
 * passing a listener proxy backed by AdListenerHandler. loadNetworkAd, realIsReady and
 * showNetworkAd then call no-argument methods on that object by name. The handler turns listener
 * calls into the base class callbacks, and initSdk hands setup to SDKIniter. Load and show use
 * sdkAd without a null check, so createNetworkAd must run before them.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {

    // Forwards the reflected SDK listener callbacks, matched by method name.
    private class AdListenerHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Any throwable from a callback is swallowed here so it never reaches the SDK, and the
            // proxy answers every listener method with null.
            try {
                String name = method.getName();
                int index;
                // Two-step dispatch: the name's hash code picks a candidate and equals confirms
                // it, giving an index from 0 to 6. Any other name, or a name whose hash matches
                // but whose text differs, gives -1 and triggers no callback.
                switch (name.hashCode()) {
                    case -1648180007:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 5 : -1;
                        break;
                    case -1640758179:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 2 : -1;
                        break;
                    case -610376507:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 4 : -1;
                        break;
                    case -522055096:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 6 : -1;
                        break;
                    case 116028939:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 3 : -1;
                        break;
                    case 1452342117:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 0 : -1;
                        break;
                    case 1960433767:
                        index = name.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 1 : -1;
                        break;
                    default:
                        index = -1;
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
                        callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
                        break;
                    case 3:
                        // One SDK event is reported as both exposure and video start, in that
                        // order.
                        callbackAdExposure(null);
                        callbackAdVideoStart(null);
                        break;
                    case 4:
                        // The failure reason comes from the listener's second argument through
                        // Utils.extractResultString.
                        callbackAdRequestOrLoadFailed(null, Utils.extractResultString(args), true);
                        break;
                    case 5:
                        callbackThirdAdFillAndLoadSuccess(null);
                        break;
                    case 6:
                        callbackAdVideoComplete(null);
                        break;
                    default:
                        break;
                }
            } catch (Throwable th) {
            }
            return null;
        }
    }

    /**
     * Holds the reflected SDK ad and stays null until createNetworkAd succeeds.
     */
    private Object sdkAd;

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        Class cls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The listener proxy implements cls, the same class used as the constructor's third
        // parameter type. A placement id that is not a decimal long makes Long.parseLong throw
        // NumberFormatException, which leaves this method uncaught and leaves sdkAd unset.
        this.sdkAd = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})).getConstructor(new Class[]{Context.class, Long.TYPE, cls}).newInstance(new Object[]{getContext(), Long.parseLong(getPlacementId()), RefUtils.newInterfaceInstance(cls, new AdListenerHandler())});
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback sdkInitCallback) {
        // appId and appKey are ignored, and all SDK settings come from the platform's configData.
        SDKIniter.initFromConfig(getIntegrationHandler().platformInfo.configData, sdkInitCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        RefUtils.getMethod(this.sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(this.sdkAd, new Object[0]);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }

    @Override
    public boolean realIsReady() {
        // Returns false when sdkAd is null, when the reflective lookup or call fails, or when
        // unboxing a null result throws.
        try {
            Object ad = this.sdkAd;
            if (ad != null) {
                Method method = RefUtils.getMethod(this.sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                return ((Boolean) method.invoke(ad, new Object[0])).booleanValue();
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class step runs before the SDK's show method is invoked.
        super.showNetworkAd();
        RefUtils.getMethod(this.sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(this.sdkAd, new Object[0]);
    }
}
