/*
 * Registers a runtime receiver. From Android 13 (TIRAMISU) on, a receiver for non-system
 * broadcasts must declare whether it is exported, so RECEIVER_EXPORTED is passed there, while
 * earlier versions take no such flag. The returned Intent is a matching sticky broadcast, if there
 * is one.
 */
package com.pelbeza.sdk.core.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Registers a run-time receiver that other apps may send to (adb broadcasts included). */
public class ReceiverUtils {
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
