/* Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves: a banner view. */
package com.apd.sdk.c2s.vg.show;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class VgBanner extends TextView {
    private PlayAdCallback callback;

    VgBanner(Context context, final String placementId, PlayAdCallback callback) {
        super(context);
        this.callback = callback;
        setText("Banner " + placementId);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> { if (this.callback != null) this.callback.onAdClick(placementId); });
        post(() -> {
            if (this.callback == null) return;
            this.callback.onAdStart(placementId);
            this.callback.onAdViewed(placementId);
        });
    }

    public void destroyAd() {
        callback = null;
        if (getParent() != null) ((android.view.ViewGroup) getParent()).removeView(this);
    }
}
