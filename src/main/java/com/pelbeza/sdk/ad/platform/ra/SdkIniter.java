/*
 * Starts the third-party SDK once through a reflective call and reports the outcome to each
 * caller's callback; InterstitialAd and VideoAd both call it.
 */
package com.pelbeza.sdk.ad.platform.ra;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.core.utils.ReflectUtils;

public class SdkIniter {

    private static boolean initialized;

    public static void init(String appId, SdkInitCallback callback) {
        if (initialized) {
            callback.onSuccess();
            return;
        }
        try {
            ReflectUtils.on(ReflectUtils.loadClass(StringFog.decrypt(new byte[]{}, new byte[]{})))
                    .call(StringFog.decrypt(new byte[]{}, new byte[]{}), new Object[]{appId, ""});
            // Set only after the call returns without throwing, so a failed attempt is retried on
            // the next init.
            initialized = true;
            callback.onSuccess();
        } catch (Throwable e) {
            // The empty-string prefix turns a null message into the text "null".
            callback.onFailure("" + e.getMessage());
        }
    }

}
