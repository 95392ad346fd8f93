/*
 * Initializes the AnyThink SDK and reports the result through an SdkInitCallback. Once a success
 * has been recorded, later calls skip the SDK and report success right away. The static flag is
 * set only when the success listener method fires, so a call made while an initialization is still
 * pending starts another ATSDK.init rather than waiting. A failure resets the flag, which lets the
 * next call try again.
 */
package com.pelbeza.sdk.ad.platform.topon;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SdkUtils {
    /**
     * Shared across every placement wrapper in this package, because each one initializes through
     * this method.
     */
    private static boolean initialized;

    public static void init(Context context, String appId, String appKey, SdkInitCallback callback) {
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Network debug logging follows the app's debug or forced-debug log setting.
        ATSDK.setNetworkLogDebug(LogUtils.isDebug() || LogUtils.isForceDebug());
        ATSDK.init(context, appId, appKey, null, (ATSDKInitListener) ReflectUtils.proxy(ATSDKInitListener.class)
                .create(new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The two branches pick out the success and failure listener methods by name, and
                // any other listener method is ignored. On failure the first argument is cast to
                // String and passed on as the reason.
                if (StringFog.decode(new byte[]{}, new byte[]{})
                        .equals(method.getName())) {
                    initialized = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (StringFog.decode(new byte[]{}, new byte[]{})
                        .equals(method.getName())) {
                    initialized = false;
                    if (callback != null) {
                        callback.onFailure((String) args[0]);
                    }
                }
                return null;
            }
        }));
    }
}
