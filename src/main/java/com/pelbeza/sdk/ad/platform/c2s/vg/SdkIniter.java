/*
 * Sets up the network SDK. init returns success at once if the SDK's own initialized flag is set.
 * Otherwise it decodes the key into JSON, reads and checks the app id, app key and app version,
 * and passes them with the context and placement id to C2SVgApi.init. The result reaches the
 * caller's SdkInitCallback through a proxied listener dispatched by method name. The three getters
 * return null or -1 on any lookup error, and the check in init turns those values into a failure.
 */
package com.pelbeza.sdk.ad.platform.c2s.vg;

import android.content.Context;
import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.apd.sdk.c2s.vg.show.C2SVgApi;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SdkIniter {

    public static void init(Context context, String key, String placementId, final SdkInitCallback callback) {
        // A set flag skips key decoding and network setup entirely.
        if (isSdkInitialized()) {
            callback.onSuccess();
            return;
        }
        try {
            AdConfigUtils.init();
            JSONObject rawConfig = new JSONObject(AdConfigUtils.decode(key));
            String appId = getAppId(rawConfig);
            String appKey = getAppKey(rawConfig);
            int appVersion = getAppVersion(rawConfig);
            // A missing id or key reads as null and a missing version as -1, so any absent field
            // fails here; for example, version 0 or -1 is rejected and 1 passes.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || appVersion <= 0) {
                callback.onFailure(StringFog.decode(new byte[]{}, new byte[]{}));
                return;
            }
            Object initListener = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decode(new byte[]{}, new byte[]{})), new InvocationHandler() {
                @Override
                public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getName().equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        callback.onSuccess();
                    } else if (method.getName().equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                        // Here the error arrives as the first argument, unlike the play callbacks,
                        // which read the second.
                        callback.onFailure(((VgException) args[0]).getMessage());
                    }
                    return null;
                }
            });
            C2SVgApi.init(context, placementId, new C2SVgApi.AppInfo(appId, appKey, appVersion), (C2SVgApi.OnInitListener) initListener);
        } catch (Throwable e) {
            e.printStackTrace();
            // Appending an empty string turns a null message into the text "null", so onFailure
            // never gets null from this path.
            callback.onFailure(e.getMessage() + "");
        }
    }

    // Reads the SDK's static initialization flag by reflection
    private static boolean isSdkInitialized() {
        boolean initialized = false;
        try {
            // Any failure, including a missing class or field or a null value that can't unbox, is
            // swallowed and leaves the result false, so init goes on to full setup.
            initialized = (boolean) ReflectUtils.on(ReflectUtils.forName(StringFog.decode(new byte[]{}, new byte[]{}))).field(StringFog.decode(new byte[]{}, new byte[]{})).value;
        } catch (Exception e) {
        }
        return initialized;
    }

    private static String getAppId(JSONObject config) {
        try {
            return config.getString(StringFog.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
        }
        return null;
    }

    private static String getAppKey(JSONObject config) {
        try {
            // The app key sits two objects below the top level; if either level is missing, the
            // lookup throws and null is returned.
            return config.getJSONObject(StringFog.decode(new byte[]{}, new byte[]{})).getJSONObject(StringFog.decode(new byte[]{}, new byte[]{})).getString(StringFog.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
        }
        return null;
    }

    private static int getAppVersion(JSONObject config) {
        try {
            // The version also sits two objects deep; a missing or non-numeric value gives -1.
            return config.getJSONObject(StringFog.decode(new byte[]{}, new byte[]{})).getJSONObject(StringFog.decode(new byte[]{}, new byte[]{})).getInt(StringFog.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
        }
        return -1;
    }

}
