/*
 * Base for native-ad wrappers. Each public getter and bindAdToView calls the matching abstract
 * real method that a network subclass implements, so callers see one interface whatever network
 * supplies the ad. Any exception the subclass throws passes straight to the caller, which must
 * catch it. Video start and completion are turned into both a listener call, carrying this
 * wrapper's integration handler, and a report through the base class.
 */
package com.pelbeza.sdk.ad.base.nativ;

import android.view.View;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;

import java.util.List;

@Keep
public abstract class AdNativeWrapBase extends WrapADBase<NativeListener> {
    protected abstract String realGetTitle() throws Exception;

    protected abstract String realGetDesc() throws Exception;

    protected abstract String realGetIconUrl() throws Exception;

    protected abstract String realGetImageUrl() throws Exception;

    protected abstract String realGetActionText() throws Exception;

    protected abstract boolean realIsVideoADType() throws Exception;

    protected abstract APNativeVideoController realGetVideoController() throws Exception;

    /**
     * The subclass receives the host's container and the views that are meant to take clicks.
     */
    protected abstract void realBindAdToView(APAdNativeAdContainer container, List<View> clickViews) throws Exception;

    public String getTitle() throws Exception {
        return realGetTitle();
    }

    public String getDesc() throws Exception {
        return realGetDesc();
    }

    public String getIconUrl() throws Exception {
        return realGetIconUrl();
    }

    public String getImageUrl() throws Exception {
        return realGetImageUrl();
    }

    public String getActionText() throws Exception {
        return realGetActionText();
    }

    public boolean isVideoAdType() throws Exception {
        return realIsVideoADType();
    }

    public APNativeVideoController getVideoController() throws Exception {
        return realGetVideoController();
    }

    public void bindAdToView(APAdNativeAdContainer container, List<View> clickViews) throws Exception {
        realBindAdToView(container, clickViews);
    }

    /**
     * Does nothing here; a subclass that must react when the host resumes overrides it.
     */
    public void onResume() {
    }

    public void callbackAdVideoStart(AdViewInfo viewInfo) {
        if (getListener() != null) {
            getListener().onVideoStart(getIntegrationHandler());
        }
        reportAdVideoStart(viewInfo);
    }

    public void callbackAdVideoComplete(AdViewInfo viewInfo) {
        if (getListener() != null) {
            getListener().onVideoComplete(getIntegrationHandler());
        }
        reportAdVideoComplete(viewInfo);
    }
}
