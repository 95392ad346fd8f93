/*
 * Process-wide fixed pool of four worker threads built with APThreadFactory and reached through a
 * lazily created singleton. Callers either hand over plain Runnables through exec or submit, or
 * pair a BackgroundTask with a ResultCallback. In that case the task runs on a worker, and its
 * result, or null if it threw, is posted through TaskExecutor to the callback. The executor is a
 * static field that the first constructor call creates, so it comes into being with getInstance.
 */
package com.pelbeza.sdk.core.utils.pool;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class APThreadPool {

    private static final int DEFAULT_POOL_SIZE = 4;

    private static APThreadPool sInstance;

    /**
     * Static and created once by the first constructor; nothing in this class shuts it down.
     */
    private static ExecutorService executorService;

    private APThreadPool() {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(DEFAULT_POOL_SIZE, new APThreadFactory());
        }
    }

    /**
     * Builds the single instance lazily under the class lock, and later calls return the same
     * object.
     */
    public static APThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (APThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new APThreadPool();
                }
            }
        }
        return sInstance;
    }

    public void exec(Runnable runnable) {
        if (executorService != null) {
            // With execute, an exception thrown by the runnable reaches the worker thread's
            // uncaught-exception handler.
            executorService.execute(runnable);
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void submit(Runnable runnable) {
        if (executorService != null) {
            // submit wraps the runnable in a Future that is discarded here, so any exception it
            // throws is captured in that Future and never reported.
            executorService.submit(runnable);
        }
    }

    // Runs the task on the pool and hands its result to the callback via TaskExecutor
    public <T> void exec(final BackgroundTask<T> backgroundTask, final ResultCallback<T> callback) {
        // A null task does nothing at all, while a null callback still runs the task and drops its
        // result.
        if (executorService != null && backgroundTask != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    T t = null;
                    try {
                        t = backgroundTask.call();
                    } catch (Throwable e) {
                        // A throwing task leaves t null, so the callback receives null, just as it
                        // does for a task that returned null.
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        final T ret = t;
                        // The callback runs through TaskExecutor rather than on the pool thread,
                        // and any exception it throws is printed and swallowed.
                        TaskExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onResult(ret);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public interface BackgroundTask<T> {

        @Nullable
        T call();

    }

    public interface ResultCallback<T> {

        void onResult(@Nullable T t);

    }
}
