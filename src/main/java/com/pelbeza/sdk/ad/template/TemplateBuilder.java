/*
 * Builds an ad card in code from AdLayoutParams: an icon, a column with title and description, and
 * an action button, all in one LinearLayout. Subclasses supply the orientation, icon size and
 * title size, and may override the colours; build() calls these hooks each time it needs a value.
 */
package com.pelbeza.sdk.ad.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.core.utils.BitmapLoader;

/**
 * The templates of the video ad screen: icon, title, description and action button; they differ only in layout and sizes.
 */
abstract class TemplateBuilder {
    final Context context;
    final AdLayoutParams params;

    TemplateBuilder(Context context, AdLayoutParams params) {
        this.context = context;
        this.params = params;
    }

    abstract int orientation();

    abstract int iconDp();

    abstract int titleSp();

    int backgroundColor() {
        return Color.WHITE;
    }

    int textColor() {
        return Color.BLACK;
    }

    /**
     * The returned root is not attached to any parent; the caller adds it.
     */
    public View build(ViewGroup parent) {
        // 12 dp around the card, with half of it above and below the text column.
        int pad = DensityUtils.dp2px(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(orientation());
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(backgroundColor());

        final ImageView icon = new ImageView(context);
        int iconSize = DensityUtils.dp2px(context, iconDp());
        root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        // A ready bitmap is used before a URL; with neither, the icon stays empty but still takes
        // its square space.
        if (params.iconBitmap != null) {
            icon.setImageBitmap(params.iconBitmap);
        } else if (params.iconUrl != null) {
            // On failure the icon is left blank; on success the bitmap goes to the view captured
            // here.
            BitmapLoader.loadBitmap(params.iconUrl, new BitmapLoader.Callback() {
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    icon.setImageBitmap(bitmap);
                }
            });
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Text is centred under the icon in vertical cards and start-aligned beside it in the
        // horizontal one.
        texts.setGravity(orientation() == LinearLayout.VERTICAL ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        texts.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(context);
        title.setText(params.title);
        title.setTextSize(titleSp());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(textColor());
        texts.addView(title);
        TextView desc = new TextView(context);
        desc.setText(params.desc);
        // The description is always 4 sp below the title size: 20 gives 16, 16 gives 12.
        desc.setTextSize(titleSp() - 4);
        desc.setTextColor(textColor());
        texts.addView(desc);
        // Vertical cards: the text column wraps its width with weight 0. Horizontal: width 0 with
        // weight 1, so the column takes all the width the icon and button leave.
        root.addView(texts, new LinearLayout.LayoutParams(orientation() == LinearLayout.VERTICAL ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, orientation() == LinearLayout.VERTICAL ? 0 : 1));

        Button action = new Button(context);
        action.setText(params.actionText);
        action.setTextColor(Color.WHITE);
        // The button keeps this blue background and white text in every template; only the card
        // colours vary.
        action.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        root.addView(action);
        return root;
    }
}
