/*
 * Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves (an ad service: not rebuilt).
 * loadAd() fills when the SDK is initialised and a placement id is given, within the fetch timeout;
 * show(Activity, ViewGroup) puts the stand-in's ad view into the container until it is skipped.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private final int fetchAdTimeout;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public void loadAd() {
        final AdError error = ATSDK.loadError(placementId);
        final long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAdError(error);
            } else if (fetchAdTimeout > 0 && System.currentTimeMillis() - start > fetchAdTimeout) {
                listener.onAdLoadTimeout();
            } else {
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || activity == null || container == null) return;
        ready = false;
        container.addView(new StandInAdView(activity, "Splash " + placementId, "Skip",
                () -> { if (listener != null) listener.onAdClick(); },
                () -> { if (listener != null) listener.onAdDismiss(); }), -1, -1);
        if (listener != null) listener.onAdShow();
    }
}
