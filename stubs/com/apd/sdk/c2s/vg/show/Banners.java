/*
 * Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves (an ad service:
 * not rebuilt). Banners by placement and size: loadBanner fills once initialised; getBanner hands out the view.
 */
package com.apd.sdk.c2s.vg.show;

import android.os.Handler;
import android.os.Looper;

import com.apd.sdk.c2s.vg.show.error.VgException;

import java.util.HashSet;
import java.util.Set;

public class Banners {
    private static final Set<String> loaded = new HashSet<>();
    private static android.content.Context context;

    public static void loadBanner(final String placementId, final BannerAdConfig config, final LoadAdCallback callback) {
        final VgException error = C2SVgApi.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) loaded.add(placementId + config.getAdSize());
            if (callback == null) return;
            if (error == null) callback.onAdLoad(placementId);
            else callback.onError(placementId, error);
        });
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return loaded.contains(placementId + adSize);
    }

    public static VgBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        if (context == null || !loaded.remove(placementId + adSize)) return null;
        return new VgBanner(context, placementId, callback);
    }

    static void setContext(android.content.Context appContext) {
        context = appContext;
    }
}
