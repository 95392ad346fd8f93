/*
 * Starts an activity from any context, and logs instead of throwing when the start fails.
 */
package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts activities from any context. */
public class IntentUtils {
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Outside an activity there is no task to join, and Android refuses the start without
            // this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w("IntentUtils", "start activity failed", e);
        }
    }
}
