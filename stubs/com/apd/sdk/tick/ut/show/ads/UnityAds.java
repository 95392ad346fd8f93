/*
 * Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves (an ad service: not
 * rebuilt). load fills once initialised; show puts the stand-in's ad over the activity until it is closed.
 */
package com.apd.sdk.tick.ut.show.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apd.sdk.tick.ut.show.UTSdk;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> loaded = new HashSet<>();

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final String error = UTSdk.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) loaded.add(placementId);
            if (listener == null) return;
            if (error == null) listener.onUnityAdsAdLoaded(placementId);
            else listener.onUnityAdsFailedToLoad(placementId, error, "no fill");
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (activity == null || !loaded.remove(placementId)) {
            if (listener != null) listener.onUnityAdsShowFailure(placementId, "NOT_READY", "no ad loaded");
            return;
        }
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFF4A148C);
        TextView text = new TextView(activity);
        text.setText("Video " + placementId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        screen.addView(text, -1, -1);
        screen.setOnClickListener(v -> { if (listener != null) listener.onUnityAdsShowClick(placementId); });
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setBackgroundColor(Color.WHITE);
        close.setTextColor(0xFF4A148C);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            if (listener != null) listener.onUnityAdsShowComplete(placementId, "COMPLETED");
        });
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(screen, -1, -1);
        if (listener != null) listener.onUnityAdsShowStart(placementId);
    }
}
