/*
 * Builds the ad view from the layout params through SplashAssistant, lays it with a close label
 * over a dim layer on the activity's decor view, and reports each step to the listener. The layer
 * is attached before onBindView, so the listener binds clicks on views that are already in the
 * window, and onShown and onViewReady follow. Pressing the close label removes the layer and
 * reports onClosed. With no activity or no view, only onShowFailed is called.
 */
package com.pelbeza.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.api.splash.SplashAssistant;
import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.ad.utils.DensityUtils;

import java.util.Collections;

/** Shows a native ad's material full screen over the activity, with a close button. */
public class InterstitialShower {
    private final Activity activity;

    public InterstitialShower(Activity activity, String placementId, String slotId) {
        this.activity = activity;
    }

    public void show(AdLayoutParams params, final InterstitialListener listener) {
        View material = activity == null ? null : new SplashAssistant(activity, params, null, 0, 0).createSplashView();
        if (material == null) {
            listener.onShowFailed(activity == null ? "no activity" : "no material");
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout layer = new FrameLayout(activity);
        // An alpha of 200 out of 255 darkens the activity behind the material.
        layer.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // A clickable layer takes the touches, so the activity beneath does not receive them.
        layer.setClickable(true);
        layer.addView(material, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        int pad = DensityUtils.dp2px(activity, 12);
        close.setPadding(pad, pad, pad, pad);
        layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        decor.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onBindView(layer, Collections.singletonList(material));
        close.setOnClickListener(v -> {
            decor.removeView(layer);
            listener.onClosed(new AdViewInfo());
        });
        listener.onShown(new AdViewInfo());
        listener.onViewReady(layer);
    }
}
