/*
 * Measures the display in pixels: getRealSize for the full physical screen, and the resources'
 * display metrics for the area the app gets.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen sizes: the whole display (real size) and the app's part of it. */
public class ScreenUtils {
    private static Point realSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The real size includes the system bars, so it can be larger than the app sizes below.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return realSize(context).y;
    }

    public static int getAppScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Display metrics leave out decorations such as the navigation bar, and follow the current
        // orientation.
        return dm.widthPixels;
    }

    public static int getAppScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
