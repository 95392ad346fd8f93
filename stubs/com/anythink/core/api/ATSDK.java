/*
 * Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves (an ad service: not rebuilt).
 * init accepts any non-empty app id and app key and tells the listener on the main thread.
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ATSDK {
    private static boolean initialized;

    /**
     * The flag is ignored in this stub; the real SDK switches its network debug logging with it.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey, Object networkConfig, final ATSDKInitListener listener) {
        final boolean ok = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        if (ok) initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) listener.onSuccess();
            else listener.onFail("app id or app key is empty");
        });
    }

    /** The stand-in's rule for every ad load: the SDK is initialised and a placement id is given; null when met. */
    public static AdError loadError(String placementId) {
        if (!initialized) return new AdError("2001", "SDK not initialized");
        if (TextUtils.isEmpty(placementId)) return new AdError("2002", "placement id is empty");
        return null;
    }
}
