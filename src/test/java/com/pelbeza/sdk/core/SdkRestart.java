/*
 * Test helper with two static calls. reset clears what an earlier SDK start left in static fields,
 * and await drives the main looper until a condition holds. reset reaches private static fields by
 * name through reflection, so renaming any of them breaks it at run time with
 * NoSuchFieldException, not at compile time.
 */
package com.pelbeza.sdk.core;

import android.app.Application;
import android.os.Looper;

import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps static state from test to test: this drops what an earlier test's SDK start left, so that
 * APCore.init runs as in a new process.
 */
public final class SdkRestart {

    public static void reset() throws Exception {
        Field state = APCore.class.getDeclaredField("state");
        state.setAccessible(true);
        // a start still running (the app's own, in this test) ends first; one whose end an earlier test dropped stays
        for (int i = 0; i < 60 && state.getInt(null) == 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        state.setInt(null, 0);
        ((Collection<?>) get(APCore.class, "modules")).clear();
        // Applying an empty JSON object replaces whatever config the manager holds from an earlier
        // start.
        APConfigManager.getInstance().apply("{}");
        ((AtomicInteger) get(AppLifecycleTracker.class, "startedActivityCount")).set(0);
        ((AtomicBoolean) get(AppLifecycleTracker.class, "isAppRunningInBackground")).set(false);
        ((Collection<?>) get(AppLifecycleTracker.class, "startedActivityHashCodes")).clear();
        ((Collection<?>) get(AppLifecycleTracker.class, "resumedActivityList")).clear();
        // Removes the tracker's callbacks from the application, so a start made by an earlier test
        // no longer receives this application's activity events.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(
                (Application.ActivityLifecycleCallbacks) get(AppLifecycleTracker.class, "lifecycleCallbacks"));
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) throws Exception {
        // 600 rounds of 50 ms sleep make the 30 s limit, plus idle time. The condition is checked
        // after each idle, so one already true returns after a single idle.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // TimeoutException is checked, which is why await declares throws Exception.
        throw new TimeoutException("condition not met");
    }

    private static Object get(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) reads only static fields; for an instance field it throws
        // NullPointerException.
        return field.get(null);
    }
}
