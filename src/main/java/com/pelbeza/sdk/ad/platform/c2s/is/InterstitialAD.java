/*
 * Adapts an ad network's interstitial ad, reached only through reflection, to the
 * AdInterstitialWrapBase lifecycle. createNetworkAd must run first: it builds the network ad
 * object from the placement id, stores it in adInstance and attaches a dynamic proxy listener.
 * loadNetworkAd, showNetworkAd and realIsReady then each look up a no-argument method on that
 * stored object and invoke it. Network callbacks come back through the proxy, which maps each
 * listener method name to one of the base class's callback methods.
 */
package com.pelbeza.sdk.ad.platform.c2s.is;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {

    /**
     * Network ad object set by createNetworkAd and null until then, so calling load or show first
     * throws, while realIsReady catches that and returns false.
     */
    private Object adInstance;

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        // Takes the app key from the integration handler's platform config, not the appKey
        // parameter, and nothing checks the outcome of init before the callback fires on the next
        // line.
        Initer.init(getContext(),getIntegrationHandler().platformConfig.appKey);
        callback.onInitFinished();
    }


    @Override
    public void loadNetworkAd() throws Exception {
        // The method is resolved from adInstance's runtime class on every call, and lookup or
        // invocation failures propagate through throws Exception.
        Method loadMethod=RefUtils.getMethod(adInstance.getClass(),StringFog.decrypt(new byte[]{}, new byte[]{}));
        loadMethod.invoke(adInstance);
    }

    @Override
    public boolean isVideo() {
        return false;
    }


    @Override
    public void showNetworkAd() throws Exception {
        // The base class's show handling runs before the network's own show method is invoked.
        super.showNetworkAd();
        Method method=RefUtils.getMethod(adInstance.getClass(),StringFog.decrypt(new byte[]{}, new byte[]{}));
        method.invoke(adInstance);
    }

    @Override
    public boolean realIsReady() {
        try {
            Method method=RefUtils.getMethod(adInstance.getClass(),StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Unboxing the reflective result means a null return throws; that, a missing method or
            // a missing adInstance are all caught and reported as not ready.
            return (Boolean) method.invoke(adInstance);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        Class adClass = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The network class must offer a public constructor taking a single String, which receives
        // the placement id; otherwise getConstructor throws NoSuchMethodException.
        Constructor constructor= adClass.getConstructor(String.class);
        adInstance = constructor.newInstance(getPlacementId());


        // The listener interface is loaded by name so it can be implemented by a runtime proxy
        // rather than a compiled class.
        Class listenerClass= RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Proxy listener: dispatches the network SDK's callbacks by method name
        Object listenerInstance=RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method != null) {
                    try {
                        String methodName = method.getName();
                        // Each case matches a hash first, and the equals check then keeps a
                        // different name with the same hash from firing the callback; unmatched
                        // names fall through and do nothing.
                        switch (methodName.hashCode()) {
                            case 1300891332: {
                                if (methodName.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackThirdAdFillAndLoadSuccess(null);
                                }
                                break;
                            }
                            case -1012968068: {
                                if (methodName.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdExposure(null);
                                }
                                break;
                            }
                            case -561264423: {
                                if (methodName.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    // The first argument's toString becomes the failure message,
                                    // with a fixed fallback when no arguments arrive; a null first
                                    // argument throws and is logged below.
                                    callbackAdExposureFailed(args != null && args.length > 0 ? args[0].toString() : StringFog.decrypt(new byte[]{}, new byte[]{}));
                                }
                                break;
                            }
                            case -1560158206: {
                                if (methodName.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdRequestOrLoadFailed(null, args != null && args.length > 0 ? args[0].toString() : StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                                }
                                break;
                            }
                            case -2098163384: {
                                if (methodName.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdClicked(null);
                                }
                                break;
                            }
                            case 1040889899: {
                                if (methodName.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    callbackAdClose(null);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Errors from the callbacks are logged and swallowed so they do not
                        // propagate back into the network's caller.
                        LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                    }
                }
                // Returning null suits void listener methods; a proxied method with a primitive
                // return type would instead make the proxy throw NullPointerException.
                return null;
            }
        });


        // The setter is found by its parameter type, the listener interface; without this
        // registration no network callback reaches the proxy.
        Method setAdListenerMethod=RefUtils.getMethod(adInstance.getClass(),StringFog.decrypt(new byte[]{}, new byte[]{}),listenerClass);
        setAdListenerMethod.invoke(adInstance, listenerInstance);


    }

}
