/*
 * Initializes the third-party SDK by reflection. initSdk decodes the platform config string into
 * JSON, reads five values from it with the parse helpers, and invokes an init method on a class
 * loaded by name, passing the application context. It then reports success. The parse helpers
 * return null or 0 instead of throwing, so a missing field reaches the init call as that default.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKIniter {
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    private static final boolean isSdkAvailable() {
        String tag = StringFog.a(new byte[]{}, new byte[]{});
        boolean exist = CoreUtils.isClassExist(tag);
        LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + exist);
        return exist;
    }

    public static void initSdk(String config, SdkInitCallback initCallback) {
        // AdConfigUtils is initialized before decodeConfig is called.
        AdConfigUtils.init();
        JSONObject sdkConfig;
        try {
            sdkConfig = new JSONObject(AdConfigUtils.decodeConfig(config));
        } catch (JSONException e) {
            // a malformed config is passed on unchecked to the caller
            throw new RuntimeException(e);
        }
        Class<?> handleClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The arguments must match the looked-up signature (Context, String, String, int, String,
        // String) in order, and the class object is passed as the receiver.
        RefUtils.invokeMethod(handleClass, RefUtils.getMethod(handleClass, StringFog.a(new byte[]{},
                        new byte[]{}),
                Context.class, String.class, String.class, int.class, String.class, String.class),
                APCore.getContext(), parseNestedAppId(sdkConfig),
                parseAppString(sdkConfig), parseNestedInt(sdkConfig),
                parseNestedString(sdkConfig), parseTopString(sdkConfig));
        // Success is reported without any check of what the init call did.
        initCallback.onInitSuccess();
    }

    /**
     * This reads a top-level string key; a missing key or any other error gives null.
     */
    private static final String parseAppString(JSONObject appObject) {
        try {
            return appObject.getString(StringFog.a(new byte[]{},
                    new byte[]{}));
        } catch (Throwable ig) {
        }
        return null;
    }

    private static final String parseTopString(JSONObject appObject) {
        try {
            return appObject.getString(StringFog.a(new byte[]{},
                    new byte[]{}));
        } catch (Throwable ig) {
        }
        return null;
    }

    /**
     * This walks two nested objects to reach a string; a missing object or key at any level gives
     * null.
     */
    private static final String parseNestedAppId(JSONObject appObject) {
        try {
            return appObject.getJSONObject(StringFog.a(new byte[]{},
                    new byte[]{}))
                    .getJSONObject(StringFog.a(new byte[]{},
                            new byte[]{}))
                    .getString(StringFog.a(new byte[]{},
                            new byte[]{}));
        } catch (Throwable ig) {
        }
        return null;
    }

    private static final String parseNestedString(JSONObject appObject) {
        try {
            return appObject.getJSONObject(StringFog.a(new byte[]{},
                    new byte[]{}))
                    .getJSONObject(StringFog.a(new byte[]{},
                            new byte[]{}))
                    .getString(StringFog.a(new byte[]{},
                            new byte[]{}));
        } catch (Throwable ig) {
        }
        return null;
    }

    /**
     * This uses the same two-level path, but returns 0 when the value is missing or cannot be read
     * as an int.
     */
    private static final int parseNestedInt(JSONObject appObject) {
        try {
            return appObject.getJSONObject(StringFog.a(new byte[]{},
                    new byte[]{}))
                    .getJSONObject(StringFog.a(new byte[]{},
                            new byte[]{}))
                    .getInt(StringFog.a(new byte[]{},
                            new byte[]{}));
        } catch (Throwable ig) {
        }
        return 0;
    }
}
