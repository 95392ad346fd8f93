/*
 * Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves (an ad service: not rebuilt).
 * load() fills when the SDK is initialised and a placement id is given; show(Activity) puts the stand-in's
 * ad view over the activity; closing it ends the video and gives the reward.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdError error = ATSDK.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = error == null;
            if (listener == null) return;
            if (error == null) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailed(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity == null) {
            if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad ready or no activity"));
            return;
        }
        ready = false;
        new StandInAdView(activity, "Rewarded video " + placementId, "Close",
                () -> { if (listener != null) listener.onRewardedVideoAdPlayClicked(); },
                () -> {
                    // Closing always ends the video and grants the reward in this stub, even when
                    // done at once; the real SDK rewards only when its reward condition is met.
                    if (listener == null) return;
                    listener.onRewardedVideoAdPlayEnd();
                    listener.onReward();
                    listener.onRewardedVideoAdClosed();
                }).showFullScreen(activity);
        if (listener != null) listener.onRewardedVideoAdPlayStart();
    }
}
