/*
 * Base for banner adapters: a subclass supplies the network's banner view, and getView wraps it
 * with exposure reporting and error handling. The BannerHelper set from outside gives the
 * container width that subclasses can size their banner by.
 */
package com.pelbeza.sdk.ad.base.banner;

import android.view.View;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.base.WrapADBase;

@Keep
public abstract class AdBannerWrapBase extends WrapADBase<BannerAdListener> {
    private BannerHelper bannerHelper;

    public abstract View getAdView() throws Exception;

    /** The network's banner view; its exposure is reported once it is attached to a window. */
    public View getView() {
        try {
            final View view = getAdView();
            if (view != null) {
                // Exposure is reported on every attach, so a banner that is detached and attached
                // again reports again.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        callbackAdExposure(getViewInfo(v));
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                watchingViewAttachStateToUnregisterAppRunningState(view);
            }
            return view;
        } catch (Exception e) {
            // When getAdView or the listener setup throws, the error is printed and null is
            // returned, so callers must handle a missing view.
            printStackTrace(e);
            return null;
        }
    }

    public void setBannerHelper(BannerHelper bannerHelper) {
        this.bannerHelper = bannerHelper;
    }

    public BannerHelper getBannerHelper() {
        return bannerHelper;
    }

    protected int getBannerContainerWidth() {
        // Gives 0 when no helper is set; the cast to int drops any fraction of the helper's width.
        return bannerHelper == null ? 0 : (int) bannerHelper.width;
    }
}
