/*
 * Posts tasks to one handler on the main looper, so they run on the main thread in the order they
 * were posted; executeDelayed ignores its context and behaves like postDelayed.
 */
package com.pelbeza.sdk.core.utils.thread.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread, now or after a delay. */
public class TaskExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void executeDelayed(Context context, Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
