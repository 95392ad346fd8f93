/*
 * Holds banner sizing and styling values that callers set on the public fields, and builds a
 * simple horizontal banner from a bitmap, a title, a description and an action label. Both public
 * factory methods feed the one private builder and differ only in the image box they ask for. The
 * image banner uses the given width and the banner height, and the icon banner uses a square of
 * iconSize. The fields must be set before a view is built, because the builder reads them at that
 * moment.
 */
package com.pelbeza.sdk.ad.base.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The banner's size and style, and the banner views that the SDK draws itself from native material. */
public class BannerHelper {
    public final Context context;
    public float width;
    public float height;
    public int buttonWidth, buttonHeight, buttonTextSize;
    public int horizontalMargin, verticalMargin, padding;
    public int titleTextSize, descTextSize, spacing;
    public float textAreaWidth;
    public int iconSize, closeButtonSize;

    public BannerHelper(Context context) {
        this.context = context;
    }

    public ViewGroup createImageBannerView(Bitmap image, String title, String desc, String action, int width) {
        return createView(image, width, (int) height, title, desc, action);
    }

    public ViewGroup createIconBannerView(Bitmap icon, String title, String desc, String action, int width) {
        return createView(icon, iconSize, iconSize, title, desc, action);
    }

    private ViewGroup createView(Bitmap bitmap, int imageWidth, int imageHeight, String title, String desc, String action) {
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image width is capped at twice its height: a width of 600 with a height of 100
            // gets a 200 by 100 box, while an icon box of 48 by 48 stays 48 wide.
            root.addView(image, new LinearLayout.LayoutParams(Math.min(imageWidth, imageHeight * 2), imageHeight));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(spacing, 0, spacing, 0);
        texts.addView(text(title, titleTextSize, Color.BLACK));
        texts.addView(text(desc, descTextSize, Color.DKGRAY));
        // A width of zero with weight 1 lets the text column take whatever space the image and the
        // button leave.
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText(action);
        button.setTextSize(buttonTextSize);
        root.addView(button, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        return root;
    }

    private TextView text(String value, int size, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setSingleLine(true);
        return view;
    }
}
