/*
 * Builds a StateListDrawable of two rounded rectangles, one for the pressed state and one as the
 * default.
 */
package com.pelbeza.sdk.ad.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Drawables made in code: the debug screens' button background (blue, darker when pressed). */
public class DrawableUtils {
    public static Drawable createButtonBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, rounded(Color.rgb(21, 81, 160)));
        // The empty state set matches any state, so it must come after the pressed entry;
        // StateListDrawable takes the first entry that matches, in the order added.
        background.addState(new int[]{}, rounded(Color.rgb(33, 122, 230)));
        return background;
    }

    private static Drawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(12f);
        return drawable;
    }
}
