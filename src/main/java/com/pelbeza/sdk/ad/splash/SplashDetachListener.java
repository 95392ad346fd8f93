/*
 * Destroys the owning splash as soon as its root view is detached from the window; APAdSplash
 * attaches it after a successful present.
 */
package com.pelbeza.sdk.ad.splash;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

final class SplashDetachListener implements View.OnAttachStateChangeListener {
    final APAdSplash splash;

    SplashDetachListener(APAdSplash splash) {
        this.splash = splash;
    }

    public final void onViewAttachedToWindow(View view) {
    }

    public final void onViewDetachedFromWindow(View view) {
        LogUtils.i(this.splash.tag, StringFog.a(new byte[]{}, new byte[]{}));
        this.splash.destroy();
    }
}
