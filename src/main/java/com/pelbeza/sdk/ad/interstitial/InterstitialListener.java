/*
 * Callbacks from InterstitialShower: the shown layer is handed over for binding and then as ready,
 * and later the close or a failure reason is reported.
 */
package com.pelbeza.sdk.ad.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.ad.api.AdViewInfo;

import java.util.List;

/** Told how an SDK-drawn interstitial fares. */
public interface InterstitialListener {
    void onClosed(AdViewInfo info);

    void onShown(AdViewInfo info);

    void onShowFailed(String reason);

    void onBindView(ViewGroup container, List<View> clickViews);

    void onViewReady(View decorView);
}
