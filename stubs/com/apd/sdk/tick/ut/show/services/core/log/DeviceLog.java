/* Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves: its log switch. */
package com.apd.sdk.tick.ut.show.services.core.log;

import android.util.Log;

public class DeviceLog {
    private static int logLevel = 4;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String msg) {
        if (logLevel >= 8) Log.d("UTSdk", msg);
    }
}
