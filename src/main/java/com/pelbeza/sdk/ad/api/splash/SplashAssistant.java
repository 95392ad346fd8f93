/*
 * Builds, in code, a vertical white panel from AdLayoutParams: a picture, a title, a description
 * and an action button. It gives null when there is no bitmap to show. The caller puts the
 * returned view in place and sets its click handling.
 */
package com.pelbeza.sdk.ad.api.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.ad.splash.SplashRootView;
import com.pelbeza.sdk.ad.utils.DensityUtils;

/** Draws a native ad's material as a full-size ad view: image, icon with title and text, action button. */
public class SplashAssistant {
    private final Context context;
    private final AdLayoutParams params;
    private final int width, height;

    public SplashAssistant(Context context, AdLayoutParams params, SplashRootView root, int width, int height) {
        this.context = context;
        this.params = params;
        this.width = width;
        this.height = height;
    }

    public View createSplashView() {
        // Returns null when there are no params or neither bitmap is present, so the caller must
        // handle a missing view.
        if (params == null || (params.imageBitmap == null && params.iconBitmap == null)) {
            return null;
        }
        int pad = DensityUtils.dp2px(context, 16);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        // The main image is preferred, and the icon is shown only when there is no image.
        image.setImageBitmap(params.imageBitmap != null ? params.imageBitmap : params.iconBitmap);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 makes the picture take the vertical space left after the
        // texts and the button. Its width is the panel width minus both paddings: for example, 720
        // - 2 * 48 = 624. A non-positive width gives -1, which is MATCH_PARENT.
        view.addView(image, new LinearLayout.LayoutParams(width > 0 ? width - 2 * pad : -1, 0, 1));
        view.addView(text(params.title, 20, Color.BLACK));
        view.addView(text(params.desc, 14, Color.DKGRAY));
        Button action = new Button(context);
        action.setText(params.actionText);
        // The button forwards its click to the panel, so one click listener set on the returned
        // view handles both.
        action.setOnClickListener(v -> view.performClick());
        view.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A non-positive width or height becomes -1, which is MATCH_PARENT.
        view.setLayoutParams(new LinearLayout.LayoutParams(width > 0 ? width : -1, height > 0 ? height : -1));
        return view;
    }

    private TextView text(String value, int size, int color) {
        TextView text = new TextView(context);
        text.setText(value);
        // setTextSize with a plain number uses sp units, so the 20 and 14 scale with the user's
        // font size.
        text.setTextSize(size);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
