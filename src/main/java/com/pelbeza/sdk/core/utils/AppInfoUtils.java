/*
 * Reads package data of another app or the host through PackageManager. Each lookup turns any
 * exception, such as an unknown package, into null, except getPackageDetail, which falls back to
 * the bare package name.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Facts about installed apps: name, version, icon. */
public class AppInfoUtils {

    public static Drawable getInstalledAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getAppIcon(Context context) {
        Drawable drawable = getInstalledAppIcon(context, context.getPackageName());
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned directly.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables, such as adaptive icons, are drawn onto a new ARGB_8888 bitmap at their
        // intrinsic size; the -1 that a drawable without one reports is raised to 1, so
        // createBitmap does not throw.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** "package name, version name (version code)" of an installed app. */
    public static String getPackageDetail(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example "com.example.app 2.1 (21)"; a null versionName prints as "null".
            return packageName + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            return packageName;
        }
    }
}
