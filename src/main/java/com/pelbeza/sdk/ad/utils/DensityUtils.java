/*
 * Converts dp and sp to pixels with the current display metrics, and parses size strings.
 */
package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** Width of the text at the default 14sp text size, in pixels. */
    public static float measureTextWidth(Context context, String text) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        return paint.measureText(text == null ? "" : text);
    }

    /** "WxH" to {W, H}; {0, 0} when it is not a size. */
    public static int[] parseSize(String size) {
        try {
            // Lowercases, then splits on x or *, so "320X50" and "320*50" both give {320, 50}; a
            // null size, a missing half or a non-number throws and falls to {0, 0}.
            String[] parts = size.toLowerCase().split("x|\\*");
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }
}
