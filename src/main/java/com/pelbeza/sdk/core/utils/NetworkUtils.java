/*
 * Maps Android's active network info to the SDK's four type codes and to short names;
 * getNetworkName is built on getNetworkType.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The current network: 1 wifi, 2 mobile, 3 none, 0 other. */
public class NetworkUtils {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_NONE = 3;

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as none.
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            // Any other connected type, such as ethernet, counts as other.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_OTHER;
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, reads as other, not none.
            return TYPE_OTHER;
        }
    }

    public static String getNetworkName(Context context) {
        switch (getNetworkType(context)) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_MOBILE:
                return "mobile";
            case TYPE_NONE:
                return "none";
            default:
                return "other";
        }
    }
}
