/*
 * Drives a rewarded-video class that is reached only through reflection. createNetworkAd resolves
 * the video and listener classes by name, creates the SDK object with the placement and the
 * resumed activity, registers a dynamic-proxy listener, and applies the mute flag. Load,
 * ready-check, show and destroy each look up a no-argument method on sdkObject and invoke it. The
 * proxy turns SDK callback method names into the base class's callbacks. createNetworkAd must come
 * first: loadNetworkAd and showNetworkAd dereference sdkObject without a check, while realIsReady
 * and onDestroy tolerate null.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.app.Activity;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {
    private static final String rewardClassName = StringFog.a(new byte[]{}, new byte[]{}),//
            listenerClassName = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Holds the instance created in createNetworkAd, and is the receiver for every later
     * reflective call.
     */
    private Object sdkObject;

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        Class<?> videoClass = RefUtils.getClass(rewardClassName);
        Class<?> listenerClass = RefUtils.getClass(listenerClassName);
        Method initMethod = RefUtils.getMethod(videoClass, StringFog.a(new byte[]{},
                new byte[]{}), String.class, Activity.class);

        // The receiver passed is the Class object, so this call works only if the method it found
        // is static.
        sdkObject = initMethod.invoke(videoClass, getPlacementId(), CoreUtils.getCurrentResumedActivity());

        Method addMethod = RefUtils.getMethod(videoClass, StringFog.a(new byte[]{},
                new byte[]{}), listenerClass);
        // The proxy answers every listener method by comparing method names, so an unmatched name
        // does nothing.
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Exceptions thrown by the callbacks are swallowed here so they do not reach the
                // SDK's caller, and the proxy returns null for each call.
                try {
                    String methodName = method.getName();
                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoComplete(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        reportAdRender(null);
                        // Start is reported to the render tracker before the video-start callback.
                        callbackAdVideoStart(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // this callback needs no handling
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))
                            || methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Two different SDK callback names both end in a close.
                        callbackAdClose(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The message is the second argument's string when there are at least two
                        // arguments and it is non-null, so args {code, "timeout"} gives "timeout";
                        // otherwise a fixed default string is used.
                        callbackAdRequestOrLoadFailed(null, args != null && args.length >= 2 && args[1] != null ? args[1].toString() : StringFog.a(new byte[]{},
                                new byte[]{}), true);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackThirdAdFillAndLoadSuccess(null);
                    }
                } catch (Throwable ig) {
                }
                return null;
            }
        });
        addMethod.invoke(sdkObject, listener);

        Method muteMethod = RefUtils.getMethod(videoClass, StringFog.a(new byte[]{}, new byte[]{}), boolean.class);
        // Mute is applied after the listener is attached, using the wrapper's isMute setting.
        muteMethod.invoke(sdkObject, isMute());
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        SDKIniter.initSdk(getIntegrationHandler().platformConfig.params, callback);

    }

    @Override
    public void loadNetworkAd() throws Exception {
        Method loadMethod = RefUtils.getMethod(sdkObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        loadMethod.invoke(sdkObject);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (sdkObject != null) {
            try {
                // Errors during destroy are swallowed so that teardown finishes.
                Method destroyMethod = RefUtils.getMethod(sdkObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                destroyMethod.invoke(sdkObject);
            } catch (Throwable ig) {
            }
        }
    }

    @Override
    public boolean realIsReady() {
        try {
            if (sdkObject != null) {
                Method isReadyMethod = RefUtils.getMethod(sdkObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                // A null sdkObject, a failed lookup or invoke, or a null result all yield false.
                return (Boolean) isReadyMethod.invoke(sdkObject);
            }
        } catch (Throwable ig) {
        }
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        Method showMethod = RefUtils.getMethod(sdkObject.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}));
        showMethod.invoke(sdkObject);
    }
}
