/*
 * Wraps one static single-thread executor, so tasks run one at a time in submission order; this
 * class never shuts it down.
 */
package com.pelbeza.sdk.core.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the analytics work in order on one background thread. */
class AsyncExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
