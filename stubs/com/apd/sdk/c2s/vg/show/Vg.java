/*
 * Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves (an ad service:
 * not rebuilt). Full-screen video ads by placement: loadAd fills once initialised; playAd takes no activity,
 * so the stand-in plays its ad without a screen: the callback hears it start, be viewed and end complete.
 */
package com.apd.sdk.c2s.vg.show;

import android.os.Handler;
import android.os.Looper;

import com.apd.sdk.c2s.vg.show.error.VgException;

import java.util.HashSet;
import java.util.Set;

public class Vg {
    private static final Set<String> loaded = new HashSet<>();

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final VgException error = C2SVgApi.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) loaded.add(placementId);
            if (callback == null) return;
            if (error == null) callback.onAdLoad(placementId);
            else callback.onError(placementId, error);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            if (callback != null) callback.onError(placementId, new VgException("no ad loaded"));
            return;
        }
        if (callback == null) return;
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdEnd(placementId, true, false));
    }
}
