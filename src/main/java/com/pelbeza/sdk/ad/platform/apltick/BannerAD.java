/*
 * Banner wrapper that creates the third-party banner view through reflection inside loadNetworkAd,
 * attaches a dynamic-proxy listener to it and then starts the request. When the proxied load
 * callback fires, showBanner configures and shows the view before the base class is told the load
 * succeeded. Click and failure callbacks go straight to the base class. getAdView returns null
 * until loadNetworkAd has created the view, and again after onDestroy.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {

    private View adView;

    /**
     * Nothing is created here; the view and its listener are both built in loadNetworkAd.
     */
    @Override
    public void createNetworkAd(AdLoadParams loadParams) throws Exception {
    }

    @Override
    public View getAdView() throws Exception {
        return adView;
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback initCallback) {
        // The appId argument is not used; the app id comes from the integration handler's config.
        SDKIniter.initSdk(getIntegrationHandler().config.appId, initCallback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> bannerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class<?> bannerListenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The banner class must have a (String, Context) constructor, which receives the placement
        // id and the context in that order.
        Constructor<?> constructor = RefUtils.getConstructor(bannerClass, String.class, Context.class);
        adView = (View) constructor.newInstance(getPlacementId(), getContext());
        // Match-parent width with wrap-content height makes the banner span the full width of
        // whatever container it is added to.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Method setAdListener = RefUtils.getMethod(bannerClass, StringFog.a(new byte[]{}, new byte[]{}), bannerListenerClass);
        // setAccessible allows the call to go through even if the setter is not public.
        setAdListener.setAccessible(true);
        setAdListener.invoke(adView, RefUtils.newInterfaceInstance(bannerListenerClass, new InvocationHandler() {

            @Override
            public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                try {
                    // Dispatch the third-party listener callback by method name
                    String name = method.getName();
                    // On the load callback the view is shown first, so callbackAdLoadSuccess
                    // reports a banner that has already been started.
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        showBanner();
                        callbackAdLoadSuccess(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The failure message is the second callback argument when present and
                        // non-null, and otherwise a fixed string constant.
                        callbackAdRequestOrLoadFailed(null, objects != null && objects.length >= 2 && objects[1] != null ? objects[1].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                    }
                } catch (Throwable t) {
                }
                return null;
            }
        }));
        // This no-argument call starts the request; the listener is already attached by this
        // point, so the load callback has a receiver.
        RefUtils.getMethod(adView.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(adView);
    }

    private void showBanner() {
        if (adView != null) {
            try {
                // The looked-up method takes two String arguments; any failure in showBanner is
                // only logged, and the load callback still reports success.
                Method setShowTime = RefUtils.getMethod(adView.getClass(), StringFog.a(new byte[]{}, new byte[]{}), String.class, String.class);
                setShowTime.invoke(adView, StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                RefUtils.getMethod(adView.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(adView);
            } catch (Throwable t) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check skips the reflective call when loadNetworkAd never ran or onDestroy
        // already ran; clearing adView then makes getAdView return null.
        if (adView != null) {
            RefUtils.getMethod(adView.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(adView);
            adView = null;
        }
    }

}
