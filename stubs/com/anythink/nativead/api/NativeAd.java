/*
 * Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves (an ad service: not rebuilt).
 * A loaded native ad: its material, rendered into an ATNativeAdView; clicks on the prepared views and the
 * impression (when the ad view is on screen) go to the event listener.
 */
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {
    private final ATNativeMaterial material;
    private ATNativeEventExListener listener;

    public NativeAd(ATNativeMaterial material) {
        this.material = material;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (selfRenderView != null && selfRenderView.getParent() == null) adView.addView(selfRenderView);
    }

    public void prepare(final ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        for (View view : prepareInfo.getClickViewList()) {
            view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(adView); });
        }
        // Checked once here, so a view not yet shown never reports; the real SDK reports once it
        // becomes visible.
        adView.post(() -> { if (listener != null && adView.isShown()) listener.onAdImpressed(adView); });
    }
}
