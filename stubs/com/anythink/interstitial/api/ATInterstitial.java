/*
 * Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves (an ad service: not rebuilt).
 * load() fills when the SDK is initialised and a placement id is given; show(Activity) puts the stand-in's
 * ad view over the activity until its close button is pressed.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdError error = ATSDK.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = error == null;
            if (listener == null) return;
            if (error == null) listener.onInterstitialAdLoaded();
            else listener.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity == null) {
            if (listener != null) listener.onInterstitialAdVideoError(new AdError("4001", "no ad ready or no activity"));
            return;
        }
        ready = false;
        new StandInAdView(activity, "Interstitial " + placementId, "Close",
                () -> { if (listener != null) listener.onInterstitialAdClicked(); },
                () -> { if (listener != null) listener.onInterstitialAdClose(); }).showFullScreen(activity);
        // All three are reported at once in this stub, while the real SDK reports video end only
        // when playback finishes.
        if (listener != null) {
            listener.onInterstitialAdShow();
            listener.onInterstitialAdVideoStart();
            listener.onInterstitialAdVideoEnd();
        }
    }
}
