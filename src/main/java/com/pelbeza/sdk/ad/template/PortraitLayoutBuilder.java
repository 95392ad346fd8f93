/*
 * A vertical template with the largest sizes: 72 dp icon and 20 sp title, giving a 16 sp
 * description, with TemplateBuilder's default colours.
 */
package com.pelbeza.sdk.ad.template;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;

/**
 * Template: material below a portrait video, with room to spare
 */
public class PortraitLayoutBuilder extends TemplateBuilder {

    public PortraitLayoutBuilder(Context context, AdLayoutParams params) {
        super(context, params);
    }

    @Override
    int orientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    int iconDp() {
        return 72;
    }

    @Override
    int titleSp() {
        return 20;
    }
}
