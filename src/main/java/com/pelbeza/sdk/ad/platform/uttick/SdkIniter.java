/*
 * Initializes the UTSdk ad library for one ad source and reports the result through a
 * SdkInitCallback. initUtSdk first checks by reflection whether the library is already ready and,
 * if so, reports success at once. Otherwise it reads the source's JSON config from AdConfigUtils,
 * pulls six values out through private lookup helpers that return null or -1 rather than throw,
 * and passes them with the key to UTSdk.init. The outcome arrives later through a dynamic proxy of
 * the initialization listener interface, and any exception while preparing or starting init
 * becomes a failure carrying its toString text.
 */
package com.pelbeza.sdk.ad.platform.uttick;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.apd.sdk.tick.ut.show.UTSdk;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsInitializationListener;
import com.apd.sdk.tick.ut.show.services.core.log.DeviceLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SdkIniter {

    private static final String tag = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * callback must be non-null because every path calls it. Success may be reported
     * synchronously, from the readiness check, or later from the listener proxy.
     */
    public static void initUtSdk(Context context, String sourceId, String key, final SdkInitCallback callback) {
        if (isSdkReady()) {
            callback.onInitSuccess();
            return;
        }
        // Debug builds pass the higher level, 8, and other builds pass 4.
        DeviceLog.setLogLevel(LogUtils.isDebug() ? 8 : 4);
        try {
            AdConfigUtils.prepare();
            String sdkAllConfig = AdConfigUtils.getSdkConfig(sourceId);
            // Malformed config JSON throws here, and the catch below turns that into onInitFailed
            // instead of an init attempt.
            JSONObject sdkAllConfigObj = new JSONObject(sdkAllConfig);
            // Each helper swallows a missing key or wrong type and yields null, or -1 for
            // videoType, so init still runs with whatever values were found.
            String anpbPath = getTopLevelString(sdkAllConfigObj);
            String anpbCommon = getPlacementString(sdkAllConfigObj);
            String initConfigString = getSdkConfigString(sdkAllConfigObj);
            int videoType = getNestedInt(sdkAllConfigObj);
            String appConfigString = getAppConfigString(sdkAllConfigObj);
            String placementIds = getNestedString(sdkAllConfigObj);

            // The listener is a proxy over the interface resolved by name, which is then cast to
            // IUnityAdsInitializationListener when it is handed to init.
            Class<?> clsIUnityAdsInitializationListener = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
            Object listenerProxy = RefUtils.newInterfaceInstance(clsIUnityAdsInitializationListener, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // The first matching method name reports success. The second reports failure,
                    // using args[1] (the listener's second argument, cast to String) both as the
                    // log text and as the failure message.
                    if (method.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        callback.onInitSuccess();
                    }  else if (method.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + args[1]);
                        callback.onInitFailed((String) args[1]);
                    }
                    // The proxy must return a value matching the method's return type, because a
                    // null returned for a primitive return type would throw on unboxing.
                    return defaultReturnValue(method);
                }
            });
            UTSdk.init(context,
                    key,
                    anpbPath,
                    anpbCommon,
                    videoType,
                    initConfigString,
                    appConfigString,
                    placementIds,
                    (IUnityAdsInitializationListener) listenerProxy);
        } catch (Throwable e) {
            e.printStackTrace();
            // Concatenating with "" keeps the failure message a String even if toString returns
            // null.
            callback.onInitFailed("" + e.toString());
        }
    }

    /**
     * Maps the return type to a neutral value: String gives "", int gives 0 and boolean gives
     * false. Every other type, including void, gives null.
     */
    private static Object defaultReturnValue(Method method) {
        Class<?> methodRetType = method.getReturnType();
        if (String.class == methodRetType) {
            return "";
        } else if (int.class == method.getReturnType()) {
            return 0;
        } else if (boolean.class == method.getReturnType()) {
            return false;
        } else {
            return null;
        }
    }

    /**
     * Reports through CoreUtils.isClassExist whether the class named by the decrypted string can
     * be found.
     */
    private static boolean hasUtSdkClass() {
        return CoreUtils.isClassExist(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Reads one top-level string key and returns null if the key is absent or not a string.
     */
    private static final String getTopLevelString(JSONObject config) {
        try {
            return config.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Walks two nested objects, then reads a string. A missing level or key at any step yields
     * null.
     */
    private static final String getPlacementString(JSONObject config) {
        try {
            return config
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the same two-level-object-then-string walk as getPlacementString, with different keys,
     * and returns null on any failure.
     */
    private static final String getSdkConfigString(JSONObject config) {
        try {
            return config
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the same two-level walk again for the app config string, and returns null on any
     * failure.
     */
    private static final String getAppConfigString(JSONObject config) {
        try {
            return config
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Walks two nested objects and reads an int. -1 stands in when any level is missing or the
     * value is not numeric.
     */
    private static final int getNestedInt(JSONObject config) {
        try {
            return config
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Goes only one object deep before reading the string, and returns null on failure.
     */
    private static final String getNestedString(JSONObject config) {
        try {
            return config
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls a method by name on a class resolved by name and unboxes its result as Boolean. Any
     * Exception (class or method absent, null or non-Boolean result) leaves false, so init
     * proceeds. Errors are not caught.
     */
    private static boolean isSdkReady() {
        boolean ready = false;
        try {
            ready = (Boolean) ReflectUtils.on(ReflectUtils.forName(StringFog.decrypt(new byte[]{}, new byte[]{})))
                    .call(StringFog.decrypt(new byte[]{}, new byte[]{})).target;
        } catch (Exception ignored) {
        }
        return ready;
    }
}
