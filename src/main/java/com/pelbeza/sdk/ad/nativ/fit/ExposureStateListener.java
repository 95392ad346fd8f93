/*
 * Reacts to an ExposureMonitorView placed inside an ad container. On the ad's first exposure it
 * marks the ad as exposed, reports the impression and tells the ad listener the ad was shown.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.ExposureMonitorView;
import com.pelbeza.sdk.core.utils.LogUtils;

/**
 * 曝光处理：
 * 对于该ad各种View展示时触发的事件对其做各种处理
 */
final class ExposureStateListener implements ExposureMonitorView.ExposureListener {
    final ViewGroup group;
    final APINativeCommon nativeCommon;

    ExposureStateListener(APINativeCommon nativeCommon, ViewGroup group) {
        this.nativeCommon = nativeCommon;
        this.group = group;
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final void onShowStateChanged(boolean mTimerStopped) {
    }

    @Override
    public final void onExposed(View aView) {
        // The exposed flag lives on the ad, not on this listener, so even with several monitors
        // attached by repeated registerViews calls, only one impression is reported.
        if (!nativeCommon.exposed) {
            nativeCommon.exposed = true;
            LogUtils.i(nativeCommon.logTag, StringFog.decode(new byte[]{}, new byte[]{}));
            APINativeCommon.lookupPreviousChild(group);
            nativeCommon.reportImpression();
            nativeCommon.adListener.onAdShown(nativeCommon);
        }
    }
}
