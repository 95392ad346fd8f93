/*
 * Starts the task with its params on AsyncTask's shared thread pool, so several tasks run at once
 * instead of queuing one after another.
 */
package com.pelbeza.sdk.core.utils;

import android.os.AsyncTask;

/** Runs AsyncTasks side by side on the thread pool executor. */
public class AsyncTaskUtils {
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
