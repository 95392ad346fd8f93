/*
 * Null-tolerant static helpers that detach views, measure them without bounds, set a view's height
 * from its width and a ratio, and widen a view's touch area through its parent.
 */
package com.pelbeza.sdk.core.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** View helpers: removing, measuring, sizing by aspect ratio, larger touch areas. */
public class ViewUtils {

    public static void removeAllViews(ViewGroup view) {
        if (view != null) {
            view.removeAllViews();
        }
    }

    public static void removeSelfFromParent(View view) {
        // Only a ViewGroup parent can remove a child, so a null view or any other kind of parent
        // leaves things unchanged.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detach(View view) {
        removeSelfFromParent(view);
    }

    public static void removeViewWithTag(ViewGroup parent, Object tag) {
        if (parent == null) {
            return;
        }
        View view = parent.findViewWithTag(tag);
        if (view != null) {
            removeSelfFromParent(view);
        }
    }

    public static int getMeasuredWidth(View view) {
        // UNSPECIFIED in both directions measures the size the view wants without limits, and it
        // overwrites the view's last measured size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getMeasuredHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static int measureHeight(View view) {
        return getMeasuredHeight(view);
    }

    /** Gives the view a height that keeps the given width:height ratio to its current width. */
    public static View heavyDrawViewByAspectRatio(Object object, float ratioWidth, float ratioHeight) {
        if (!(object instanceof View) || ratioWidth <= 0) {
            return null;
        }
        View view = (View) object;
        // A view that hasn't been laid out yet has width 0, so its unconstrained measured width is
        // used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : getMeasuredWidth(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without layout params gets plain ones, with the width set to the width found
            // above.
            params = new ViewGroup.LayoutParams(width, 0);
        }
        // Height is width times ratioHeight over ratioWidth, truncated: width 1080 at 16:9 gives
        // 1080 * 9 / 16 = 607.5, stored as 607.
        params.height = (int) (width * ratioHeight / ratioWidth);
        view.setLayoutParams(params);
        return view;
    }

    public static void setTouchDelegate(final View view, final int extendValue) {
        final ViewParent parent = view.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        ((View) parent).post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // A negative inset grows the rect on every side: a 100x40 hit rect with
                // extendValue 20 becomes 140x80. A parent holds one delegate, so a later call
                // replaces this one.
                rect.inset(-extendValue, -extendValue);
                ((View) parent).setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
