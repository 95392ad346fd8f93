/*
 * Checks runtime permissions for the current process and picks out the ones not yet granted.
 */
package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks. */
public class PermissionUtils {

    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            // Checking against this process's pid and uid gives the app's own grant state; any
            // exception reads as not granted.
            return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static String[] filterUngrantedPermissions(Context context, String... permissions) {
        List<String> ungranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                ungranted.add(permission);
            }
        }
        // The result keeps the input order; when everything is granted it is an empty array, never
        // null.
        return ungranted.toArray(new String[0]);
    }

    /** Denied, and the system would no longer ask ("don't ask again"). */
    public static boolean isPermissionSilenceDenied(Activity activity, String permission) {
        // shouldShowRequestPermissionRationale is also false before the first request, so a
        // permission never asked for counts here too.
        return !isPermissionGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
