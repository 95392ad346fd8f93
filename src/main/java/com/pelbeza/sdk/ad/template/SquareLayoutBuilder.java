/*
 * A vertical template with a 56 dp icon and 18 sp title, giving a 14 sp description, with black
 * text on TemplateBuilder's white background.
 */
package com.pelbeza.sdk.ad.template;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;

/**
 * Template: material below a nearly square video
 */
public class SquareLayoutBuilder extends TemplateBuilder {

    public SquareLayoutBuilder(Context context, AdLayoutParams params) {
        super(context, params);
    }

    @Override
    int orientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    int iconDp() {
        return 56;
    }

    @Override
    int titleSp() {
        return 18;
    }
}
