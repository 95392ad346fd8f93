/*
 * Wraps a banner ad from a network reached only through reflection, with class and method names
 * taken from StringFog.a and resolved by RefUtils at run time. createNetworkAd builds the
 * network's ad object at 320 by 50 dp, with a dynamic proxy as its listener that maps listener
 * method names onto the base class callbacks. loadNetworkAd, getAdView and onDestroy then invoke
 * named no-argument methods on that stored object, so createNetworkAd must run first. SDK start-up
 * is handed to SDKIniter with the platform config's init parameters.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.content.Context;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {

    /**
     * The network ad built in createNetworkAd. It is null before that call and after onDestroy,
     * and loadNetworkAd and getAdView dereference it without a check.
     */
    private Object networkAd;

    @Override
    public void initSdk(String sourceId, String appId, SdkInitCallback sdkInitCallback) {
        // sourceId and appId are ignored; initialization takes its parameters from the integration
        // handler's platform config instead.
        SDKIniter.initNetworkSdk(getIntegrationHandler().platformConfig.initParams, sdkInitCallback);
    }

    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {
        Class<?> adClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class<?> callbackClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Proxy for the network's listener interface; callbacks are dispatched by method name
        Object callback = RefUtils.newInterfaceInstance(callbackClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    int index = -1;
                    String funName = method.getName();
                    // The hash of the method name picks a candidate and equals confirms it, so an
                    // unlisted method or a hash collision leaves index at -1 and the call does
                    // nothing.
                    switch (funName.hashCode()) {
                        case 1300891332:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 0;
                            }
                            break;
                        case -1560158206:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 2;
                            }
                            break;
                        case -2098163384:
                            if (funName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                index = 1;
                            }
                            break;
                    }
                    switch (index) {
                        case 0:
                            // One listener event reports both fill and load success, in that
                            // order.
                            callbackThirdAdFillAndStartLoad(null);
                            callbackAdLoadSuccess(null);
                            break;
                        case 1:
                            callbackAdClicked(null);
                            break;
                        case 2:
                            // The error text is the first argument's toString when one is present,
                            // otherwise a fixed fallback string.
                            callbackAdRequestOrLoadFailed(null, (args != null && args.length > 0 && args[0] != null) ? args[0].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                            break;
                    }
                } catch (Throwable throwable) {
                }
                // Every proxied method returns null, and exceptions raised by the callbacks above
                // are caught and discarded inside the handler.
                return null;
            }
        });
        // The constructor is looked up by exact signature (placement id, width, height, listener);
        // a mismatch throws NoSuchMethodException out of createNetworkAd.
        Constructor<?> constructor = adClass.getConstructor(String.class, int.class, int.class, callbackClass);
        networkAd = constructor.newInstance(getPlacementId(), dpToPx(getContext(), 320), dpToPx(getContext(), 50), callback);
    }

    @Override
    public View getAdView() throws Exception {
        // The result is cast to View, and the cast throws if the network returns another type.
        return (View) RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (networkAd != null) {
            // The network object is released and the field is cleared, so a repeated onDestroy
            // skips this block.
            RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
            networkAd = null;
        }
    }

    /**
     * Adds 0.5 before truncating, so non-negative values round to the nearest pixel. For example,
     * at density 0.75, 50 dp is 37.5 and becomes 38; at density 2.625, 320 dp is exactly 840.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Needs networkAd from createNetworkAd, otherwise it throws NullPointerException.
        RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
    }

}
