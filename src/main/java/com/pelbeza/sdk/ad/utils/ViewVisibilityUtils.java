/*
 * Tests whether a view is on screen at all, and whether a given share of its area is.
 */
package com.pelbeza.sdk.ad.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewVisibilityUtils {
    /** Shown on screen: attached, visible up the tree and some of it inside the window. */
    public static boolean isViewVisible(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Whether at least minPercent of the view's area is on screen. */
    public static boolean getVisiblePercent(View view, int minPercent) {
        Rect rect = new Rect();
        if (!isViewVisible(view) || !view.getGlobalVisibleRect(rect) || view.getWidth() * view.getHeight() == 0) {
            return false;
        }
        // Cross-multiplied to stay in ints: a 200×100 view with a 200×40 visible rect gives 8000 ×
        // 100 = 800000, which meets 40 × 20000 but not 50 × 20000.
        return rect.width() * rect.height() * 100 >= minPercent * view.getWidth() * view.getHeight();
    }
}
