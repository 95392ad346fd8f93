/*
 * Turns FullScreenContentCallback into an abstract class whose five hooks subclasses must
 * implement. Each overridden SDK callback first runs the superclass method and then forwards to
 * the matching abstract method. The interstitial and rewarded ads therefore share one forwarding
 * layer and only write handlers. @Keep keeps these overrides from being removed by code shrinking.
 */
package com.pelbeza.sdk.ad.platform.admob;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

@Keep
public abstract class ContentCallback extends FullScreenContentCallback {


    @Keep
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        onClicked();
    }


    @Keep
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        onDismissedFullScreenContent();
    }

    @Keep
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // The AdError is passed on unchanged, so handlers can read its code and message.
        onFailedToShowFullScreenContent(adError);
    }

    @Keep
    @Override
    public void onAdImpression() {
        super.onAdImpression();
        onImpression();
    }

    @Keep
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        onShowedFullScreenContent();
    }

    public abstract void onClicked();

    public abstract void onDismissedFullScreenContent();

    public abstract void onFailedToShowFullScreenContent(@NonNull AdError adError);

    public abstract void onImpression();

    public abstract void onShowedFullScreenContent();
}
