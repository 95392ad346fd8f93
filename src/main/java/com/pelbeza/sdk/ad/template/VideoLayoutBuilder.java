/*
 * A vertical template with a 64 dp icon and 18 sp title, giving a 14 sp description, and the only
 * one that overrides colours: white text on black at alpha 0xCC, about 80% opaque, so what lies
 * behind shows faintly through.
 */
package com.pelbeza.sdk.ad.template;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;

/**
 * Template: end card over a landscape video or when the video leaves little room
 */
public class VideoLayoutBuilder extends TemplateBuilder {

    public VideoLayoutBuilder(Context context, AdLayoutParams params) {
        super(context, params);
    }

    @Override
    int orientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    int iconDp() {
        return 64;
    }

    @Override
    int titleSp() {
        return 18;
    }

    @Override
    int backgroundColor() {
        return Color.argb(0xCC, 0, 0, 0);
    }

    @Override
    int textColor() {
        return Color.WHITE;
    }
}
