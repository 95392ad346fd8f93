/*
 * Static probes of the device, read on each call with nothing cached: the telephony id, the
 * Android ID, the network kind through NetworkUtils, screen size and orientation, and heuristic
 * root and emulator checks. The telephony reads catch Throwable, so a missing permission or
 * service yields null or false instead of an exception.
 */
package com.pelbeza.sdk.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelbeza.sdk.core.APCore;

import java.io.File;
import java.util.Locale;

/** Device facts: ids, screen, network, root and emulator checks. */
public class SystemUtils {

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String[] getDeviceIds() {
        try {
            // getDeviceId throws a SecurityException when the app lacks the phone-state
            // permission; the catch turns that, or a null manager, into null.
            TelephonyManager tm = (TelephonyManager) APCore.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return new String[]{tm.getDeviceId()};
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getImei() {
        String[] ids = getDeviceIds();
        // Null when the lookup failed; ids[0] itself can still be null when the device reports no
        // id.
        return ids == null || ids.length == 0 ? null : ids[0];
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetName(Context context) {
        return NetworkUtils.getNetworkName(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_WIFI;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are the current display metrics, so width and height swap when the orientation
        // changes.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isPhoneInLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isRooted() {
        // Returns true as soon as an su binary exists in any of these directories; otherwise it
        // falls back to whether the build is signed with test keys.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isEmulator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Counts as an emulator only when the network operator name equals "Android", ignoring
            // case; a missing telephony service gives false.
            return tm != null && "Android".equalsIgnoreCase(tm.getNetworkOperatorName());
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isChina() {
        // Only the country of the default locale is compared with China's, so the language plays
        // no part.
        return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }
}
