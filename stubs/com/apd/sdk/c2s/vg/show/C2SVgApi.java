/*
 * Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves (an ad service:
 * not rebuilt). init accepts an app id, an app key and a positive app version and tells the listener.
 */
package com.apd.sdk.c2s.vg.show;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apd.sdk.c2s.vg.show.error.VgException;

public class C2SVgApi {
    public interface OnInitListener {
        void onSuccess();

        void onError(VgException exception);
    }

    public static class AppInfo {
        final String appId, appKey;
        final int appVersion;

        public AppInfo(String appId, String appKey, int appVersion) {
            this.appId = appId;
            this.appKey = appKey;
            this.appVersion = appVersion;
        }
    }

    static boolean isSdkInitialized;

    public static void init(Context context, String placementId, AppInfo appInfo, final OnInitListener listener) {
        final boolean ok = context != null && appInfo != null && !TextUtils.isEmpty(appInfo.appId)
                && !TextUtils.isEmpty(appInfo.appKey) && appInfo.appVersion > 0;
        if (ok) {
            isSdkInitialized = true;
            Banners.setContext(context.getApplicationContext());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) listener.onSuccess();
            else listener.onError(new VgException("invalid app info"));
        });
    }

    /** The stand-in's rule for every load: initialised and a placement id given; null when met. */
    static VgException loadError(String placementId) {
        if (!isSdkInitialized) return new VgException("SDK not initialized");
        if (TextUtils.isEmpty(placementId)) return new VgException("placement id is empty");
        return null;
    }
}
