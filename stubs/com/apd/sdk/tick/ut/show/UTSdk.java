/*
 * Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves (an ad service: not
 * rebuilt). init accepts a context and a non-empty game id (the other settings are kept as given).
 */
package com.apd.sdk.tick.ut.show;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apd.sdk.tick.ut.show.ads.IUnityAdsInitializationListener;
import com.apd.sdk.tick.ut.show.services.core.log.DeviceLog;

public class UTSdk {
    private static boolean isSdkReady;

    public static void init(Context context, String gameId, String path, String common, int videoType, String initConfig,
                            String appConfig, String placementIds, final IUnityAdsInitializationListener listener) {
        final boolean ok = context != null && !TextUtils.isEmpty(gameId);
        if (ok) isSdkReady = true;
        DeviceLog.debug("init " + gameId + " " + ok);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) listener.onInitializationComplete();
            else listener.onInitializationFailed("INVALID_ARGUMENT", "game id is empty");
        });
    }

    /** The stand-in's rule for every load: initialised and a placement id given; null when met, else the error. */
    public static String loadError(String placementId) {
        if (!isSdkReady) return "NOT_INITIALIZED";
        if (TextUtils.isEmpty(placementId)) return "INVALID_ARGUMENT";
        return null;
    }
}
