/*
 * Initializes the network SDK reflectively from an encoded JSON config. initNetworkSdk decodes the
 * config and pulls six values out of it through small parsers, each mapping a missing key or wrong
 * type to null or 0. It passes those values, with the app Context, to a method found by name and a
 * fixed parameter list on a class loaded at runtime. The parsers are independent, so one absent
 * field does not stop the others from being read.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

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

    private static final String parseAppId(JSONObject config) {
        try {
            return config.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static final String parseAppKey(JSONObject config) {
        try {
            return config.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads an int two objects deep; a missing level or a value that is not a number gives 0.
     */
    private static final int parseNestedInt(JSONObject config) {
        try {
            return config.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getInt(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Same two-level path shape as parseNestedInt but reads a string; a missing level yields null.
     */
    private static final String parseNestedSecret(JSONObject config) {
        try {
            return config.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static final String parseNestedString(JSONObject config) {
        try {
            return config.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static final String parseString(JSONObject config) {
        try {
            return config.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void initNetworkSdk(String rawConfig, SdkInitCallback sdkInitCallback) {
        AdConfigUtils.init();
        JSONObject config;
        try {
            config = new JSONObject(AdConfigUtils.decodeConfig(rawConfig));
        } catch (JSONException e) {
            // A config that does not parse as JSON aborts with an unchecked exception, and the
            // callback is never called.
            throw new RuntimeException(e);
        }
        Class<?> sdkClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The lookup signature is (Context, String, String, String, int, String, String) and the
        // arguments follow that order, so reordering the parser calls changes which field lands in
        // which slot.
        RefUtils.invokeMethod(sdkClass, RefUtils.getMethod(sdkClass, StringFog.a(new byte[]{}, new byte[]{}), Context.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class), APCore.getContext(), parseString(config), parseNestedString(config), parseNestedSecret(config), parseNestedInt(config), parseAppId(config), parseAppKey(config));
        // onSuccess is the only callback this method makes, and it runs right after the reflective
        // call returns.
        sdkInitCallback.onSuccess();
    }

    private static boolean isSdkClassPresent() {
        // The result of the class check is logged before it is returned.
        boolean isClassExist = CoreUtils.isClassExist(StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + isClassExist);
        return isClassExist;
    }
}
