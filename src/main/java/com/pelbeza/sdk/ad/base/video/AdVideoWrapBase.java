/*
 * Base for video ad wrappers that pair each video start and completion with a listener callback
 * and a report. It also keeps a mute flag that subclasses read through isMute, and isReady defers
 * to the subclass's realIsReady.
 */
package com.pelbeza.sdk.ad.base.video;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.WrapADBase;

@Keep
public abstract class AdVideoWrapBase extends WrapADBase<VideoAdListener> {
    private boolean isMute;

    @Override
    public void callbackAdExposure(AdViewInfo viewInfo) {
        super.callbackAdExposure(viewInfo);
    }

    public void callbackAdVideoComplete(AdViewInfo viewInfo) {
        if (this.getListener() != null) {
            this.getListener().onVideoComplete(this.getIntegrationHandler());
        }

        this.reportAdVideoComplete(viewInfo);
    }

    public void callbackAdVideoStart(AdViewInfo viewInfo) {
        if (this.getListener() != null) {
            // Video start reaches the listener as onAdShow; the report below is sent even when no
            // listener is set.
            this.getListener().onAdShow(this.getIntegrationHandler());
        }

        this.reportAdVideoStart(viewInfo);
    }

    protected boolean isMute() {
        return this.isMute;
    }

    public boolean isReady() {
        return this.realIsReady();
    }

    protected abstract boolean realIsReady();

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }
}
