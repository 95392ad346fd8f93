/*
 * The only horizontal template: icon, text column and button sit in one row, with a 48 dp icon and
 * 16 sp title, giving a 12 sp description.
 */
package com.pelbeza.sdk.ad.template;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;

/**
 * Template: material in one row below a tall video
 */
public class WideLayoutBuilder extends TemplateBuilder {

    public WideLayoutBuilder(Context context, AdLayoutParams params) {
        super(context, params);
    }

    @Override
    int orientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    int iconDp() {
        return 48;
    }

    @Override
    int titleSp() {
        return 16;
    }
}
