/*
 * Wraps a network banner, reached through reflection, as a View for AdBannerWrapBase. Class names
 * come from SdkConfig.prefixApped applied to decoded names. loadNetworkAd builds the banner view
 * with the placement id and context, gives it full-width, wrap-content layout, installs a proxy
 * listener and calls the network's load method. bannerView is held for getAdView and released in
 * onDestroy. callViewMethod invokes one extra no-argument method on the view, both right after the
 * load call and again when the listener reports success.
 */
package com.pelbeza.sdk.ad.platform.c2s.fb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {

    /**
     * Resolved once, when the class is initialized, and shared by all instances.
     */
    private static final String adClassName = SdkConfig.prefixApped(StringFog.decode(new byte[]{}, new byte[]{}));

    private static final String listenerClassName = SdkConfig.prefixApped(StringFog.decode(new byte[]{}, new byte[]{}));

    /**
     * Created in loadNetworkAd and returned by getAdView; null before loading and after onDestroy.
     */
    private View bannerView;

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
    }

    @Override
    public void initSdk(String apiKey, String appId, SdkInitCallback callback) {
        SDKIniter.initFromConfig(getIntegrationHandler().config.params, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {

        Class<?> adClass = RefUtils.getClass(adClassName);
        Class<?> listenerClass = RefUtils.getClass(listenerClassName);
        // The network's banner class must be a View subclass with a (String, Context) constructor,
        // or this cast fails and loadNetworkAd throws.
        bannerView = (View) RefUtils.getConstructor(adClass, String.class, Context.class)
                .newInstance(getPlacementId(), getContext());
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // The proxy routes the network's listener calls to base callbacks by method name; any
        // exception inside is swallowed and null is returned.
        RefUtils.getMethodWithBestTry(adClass,
                StringFog.decode(new byte[]{}, new byte[]{}),
                listenerClass)
                .invoke(bannerView, RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            String methodName = method.getName();
                            if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                                // On the success callback, callViewMethod runs before success is
                                // reported to the base class.
                                callViewMethod();
                                callbackAdLoadSuccess(null);
                            } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                                callbackAdClicked(null);
                            } else if (methodName.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                                // Failure is reported with a null message because the listener
                                // arguments are not read.
                                callbackAdRequestOrLoadFailed(null, null, true);
                            }
                        } catch (Throwable throwable) {

                        }
                        return null;
                    }
                }));

        RefUtils.getMethodWithBestTry(bannerView.getClass(),
                StringFog.decode(new byte[]{}, new byte[]{}))
                .invoke(bannerView);
        callViewMethod();
    }


    @Override
    public View getAdView() throws Exception {
        return bannerView;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check makes onDestroy harmless before a load or when it is called again.
        if (bannerView != null) {
            RefUtils.getMethodWithBestTry(bannerView.getClass(),
                    StringFog.decode(new byte[]{}, new byte[]{}))
                    .invoke(bannerView);
            bannerView = null;
        }
    }

    /**
     * Any exception, including a failed method lookup, is logged as a warning instead of thrown,
     * so both the listener and loadNetworkAd carry on.
     */
    private void callViewMethod() {
        try {
            if (bannerView != null) {
                RefUtils.getMethodWithBestTry(bannerView.getClass(),
                        StringFog.decode(new byte[]{}, new byte[]{}))
                        .invoke(bannerView);
            }
        } catch (Throwable throwable) {
            LogUtils.w(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
        }
    }
}
