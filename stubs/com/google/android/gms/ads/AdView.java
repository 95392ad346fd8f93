/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no Maven registry serves as a jar
 * (an ad service: not rebuilt). Only the members the SDK's admob adapters call. A load answers on the main
 * thread after the request: it fills unless the ad unit id is empty; a full-screen ad, when shown, reports
 * shown, impression, click, (reward) and dismiss in that order.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: after a fill it shows a plain "Ad" view, reports its impression when on screen and its clicks. */
public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded, impressed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) listener.onAdClicked();
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No network request is made: the stub fills from the ad unit id alone and draws its own
     * coloured view, where the real AdView fetches and renders a served ad.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = StandIn.loadError(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) listener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad " + adSize.width + "x" + adSize.height);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.rgb(30, 90, 160));
            text.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            addView(text, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
            loaded = true;
            if (listener != null) listener.onAdLoaded();
            if (isAttachedToWindow()) onAttachedToWindow();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
        removeAllViews();
    }
}
