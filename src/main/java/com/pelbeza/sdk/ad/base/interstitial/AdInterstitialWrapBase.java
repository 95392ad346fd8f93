/*
 * Base for interstitial wrappers. Subclasses answer readiness and video type, while this class
 * keeps the mute flag and turns video start and completion into both a listener call and a report.
 */
package com.pelbeza.sdk.ad.base.interstitial;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.WrapADBase;

@Keep
public abstract class AdInterstitialWrapBase extends WrapADBase<InterstitialAdListener> {
    private boolean isMute;

    public abstract boolean isVideo();

    protected abstract boolean realIsReady();

    public boolean isReady() {
        return realIsReady();
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    protected boolean isMute() {
        return isMute;
    }

    public void callbackAdVideoStart(AdViewInfo viewInfo) {
        if (getListener() != null) {
            getListener().onVideoStart();
        }
        reportAdVideoStart(viewInfo);
    }

    public void callbackAdVideoComplete() {
        if (getListener() != null) {
            getListener().onVideoComplete();
        }
        // Completion is reported with a null view info, while the start passes on the caller's.
        reportAdVideoComplete(null);
    }
}
