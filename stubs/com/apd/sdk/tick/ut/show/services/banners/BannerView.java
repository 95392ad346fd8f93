/*
 * Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves (an ad service: not
 * rebuilt). A banner view: load fills once initialised and shows the stand-in's banner inside it.
 */
package com.apd.sdk.tick.ut.show.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apd.sdk.tick.ut.show.UTSdk;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, String errorInfo);

        void onBannerClick(BannerView bannerView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String error = UTSdk.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) listener.onBannerFailedToLoad(this, error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Banner " + placementId);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0xFF4A148C);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(v -> { if (listener != null) listener.onBannerClick(this); });
            addView(text, new LayoutParams(size.width > 0 ? size.width : -1, size.height > 0 ? size.height : -2));
            if (listener != null) listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
