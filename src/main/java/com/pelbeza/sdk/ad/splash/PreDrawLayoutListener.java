/*
 * Runs before every draw and puts back the margins and gravity given at construction whenever the
 * root's overlay view has been given different ones.
 */
package com.pelbeza.sdk.ad.splash;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelbeza.sdk.ad.utils.MistakeClickMonitor;

/** Keeps the guard's overlay at its first margins and gravity while the splash lays itself out. */
public class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    private final SplashRootView root;
    private final int left, top, right, bottom, gravity;

    public PreDrawLayoutListener(SplashRootView root, int left, int top, int right, int bottom, int gravity, Object tag, MistakeClickMonitor monitor) {
        this.root = root;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.gravity = gravity;
    }

    @Override
    public boolean onPreDraw() {
        // Only FrameLayout params carry both margins and gravity, so a missing overlay or another
        // params type is left alone.
        if (root.overlayView != null && root.overlayView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.overlayView.getLayoutParams();
            // setLayoutParams asks for a new layout, so it is called only when a value differs,
            // not on every frame.
            if (params.leftMargin != left || params.topMargin != top || params.rightMargin != right || params.bottomMargin != bottom || params.gravity != gravity) {
                params.setMargins(left, top, right, bottom);
                params.gravity = gravity;
                root.overlayView.setLayoutParams(params);
            }
        }
        // true lets the current draw go ahead.
        return true;
    }
}
