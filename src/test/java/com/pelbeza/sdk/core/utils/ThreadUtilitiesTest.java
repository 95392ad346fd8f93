/*
 * Robolectric tests of two threading helpers. One arms ANRWatcher, registers a listener and holds
 * the main looper still for a stretch of real time, expecting the listener to have been told of
 * the lag. The other runs a BackgroundTask on APThreadPool and reads, from the string its
 * ResultCallback builds, which threads the task and the callback ran on.
 */
package com.pelbeza.sdk.core.utils;

import android.os.Looper;

import com.pelbeza.sdk.core.SdkRestart;
import com.pelbeza.sdk.core.utils.pool.APThreadPool;
import com.pelbeza.sdk.tick.utils.ANRWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P17: ANRWatcher tells its listeners of a main-thread lag; APThreadPool hands a task's result to the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ThreadUtilitiesTest {

    @Test
    public void anrWatcherTellsItsListenersOfALag() throws Exception {
        final AtomicBoolean lag = new AtomicBoolean();
        ANRWatcher.start(100, 50);
        ANRWatcher.watch(null); // a null listener is not kept, so it can't stop the others being told
        assertTrue(ANRWatcher.watch(new ANRWatcher.AnrListener() {
            @Override
            public void onAnr() {
                lag.set(true);
            }
        }));
        // Robolectric runs main-looper tasks only when the test idles it, so during the sleep
        // below the main thread runs nothing; the idle after the sleep lets whatever was queued
        // meanwhile run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(lag.get());
    }

    @Test
    public void threadPoolPostsTheResultToTheMainThread() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        APThreadPool.getInstance().exec(new APThreadPool.BackgroundTask<String>() {
            @Override
            public String call() {
                return Thread.currentThread().getName();
            }
        }, new APThreadPool.ResultCallback<String>() {
            @Override
            public void onResult(String name) {
                result.set(name + " -> " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        SdkRestart.await(() -> result.get() != null);
        assertTrue(result.get(), result.get().endsWith(" -> true"));
        // The trailing space keeps a longer worker name from matching: with the test thread named
        // main, a worker named main-pool-1 gives "main-pool-1 -> true", which does not start with
        // "main ".
        assertTrue(result.get(), !result.get().startsWith(Thread.currentThread().getName() + " "));
    }
}
