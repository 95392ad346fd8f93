/*
 * Initializes the third-party SDK by reflection from an encoded config string. initFromConfig
 * calls AdConfigUtils.prepare, decodes and parses the config as JSON, and reads five values
 * through the parse helpers. It then invokes the SDK's init method with the context, those values
 * and a listener proxy. The proxy maps two listener method names onto SdkInitCallback.onSuccess
 * and onFailure. Each helper returns null, or 0 for the int, when its key path is missing, so
 * absent settings reach the SDK as empty arguments rather than as errors.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SDKIniter {
    /**
     * Tag for the log line written by isSdkAvailable.
     */
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Reads a string two object levels down. A missing key or a wrong type at any level yields
     * null instead of an exception.
     */
    private static final String parseNestedString(JSONObject jSONObject) {
        try {
            return jSONObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Reads a top-level string and gives null if it is absent.
     */
    private static final String parseString(JSONObject jSONObject) {
        try {
            return jSONObject.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable unused) {
            return null;
        }
    }

    private static final String parseNestedValue(JSONObject jSONObject) {
        try {
            return jSONObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Reads an int two levels down and falls back to 0 on any failure.
     */
    private static final int parseNestedInt(JSONObject jSONObject) {
        try {
            return jSONObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getInt(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable unused) {
            return 0;
        }
    }

    private static final String parseStringField(JSONObject jSONObject) {
        try {
            return jSONObject.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable unused) {
            return null;
        }
    }

    public static void initFromConfig(String config, SdkInitCallback sdkInitCallback) {
        AdConfigUtils.prepare();
        JSONObject jSONObject;
        try {
            // A decoded config that is not valid JSON is rethrown unchecked, so neither init
            // callback fires.
            jSONObject = new JSONObject(AdConfigUtils.decodeConfig(config));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        Class sdkClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The lookup must match the SDK signature exactly: Context, two Strings, an int, two
        // Strings, then the listener type.
        Method method = RefUtils.getMethod(sdkClass, StringFog.a(new byte[]{}, new byte[]{}), Context.class, String.class, String.class, Integer.TYPE, String.class, String.class, listenerClass);
        // The argument order mirrors that signature, and the int is boxed because reflective
        // invocation takes objects.
        Object[] initArgs = {APCore.getContext(), parseNestedString(jSONObject), parseString(jSONObject), Integer.valueOf(parseNestedInt(jSONObject)), parseNestedValue(jSONObject), parseStringField(jSONObject), RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method != null) {
                    try {
                        String name = method.getName();
                        // 65535 is the value of a char cast from -1, so names that match neither
                        // case skip the second switch.
                        char c = 65535;
                        switch (name.hashCode()) {
                            case 1116433148:
                                if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case -530890460:
                                if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    c = 0;
                                    break;
                                }
                                break;
                        }
                        switch (c) {
                            case 0:
                                sdkInitCallback.onSuccess();
                                break;
                            case 1:
                                // Without arguments a fixed message is sent. A null first argument
                                // throws inside the try and is swallowed, so the callback gets no
                                // result.
                                sdkInitCallback.onFailure((args == null || args.length <= 0) ? StringFog.a(new byte[]{}, new byte[]{}) : args[0].toString());
                                break;
                        }
                    } catch (Throwable unused) {
                    }
                }
                return null;
            }
        })};
        // sdkClass is passed as the call target together with the looked-up method and the
        // arguments built above.
        RefUtils.invokeMethod(sdkClass, method, initArgs);
    }

    private static boolean isSdkAvailable() {
        // The SDK counts as available when the class with this name can be found, and the result
        // is logged.
        boolean isClassExist = CoreUtils.isClassExist(StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + isClassExist);
        return isClassExist;
    }
}
