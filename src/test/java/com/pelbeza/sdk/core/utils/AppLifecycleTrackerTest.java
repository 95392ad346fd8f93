/*
 * Starts the SDK and checks that AppLifecycleTracker follows MainActivity: resumed after setup,
 * none after pause and stop, resumed again after start and resume. A monitor registered under
 * "host" meanwhile receives background, then foreground. SdkRestart.reset comes first, so activity
 * counts and callbacks from earlier tests don't count. The init listener ignores the outcome, and
 * tracking is checked right after init without waiting.
 */
package com.pelbeza.sdk.core.utils;

import com.albera.failyrocket.MainActivity;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.SdkRestart;
import com.pelbeza.sdk.core.others.APAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** P13: the SDK's start tracks the app's activities: the resumed one, and going to the background and back. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Test
    public void tracksTheResumedActivityAndBackgroundForeground() throws Exception {
        SdkRestart.reset();
        APCore.init(RuntimeEnvironment.getApplication(), "10066", new APSDKListener() {
            @Override
            public void onSDKInitializeSuccess() {
            }

            @Override
            public void onSDKInitializeFail(APAdError error) {
            }
        });
        final List<String> states = new ArrayList<>();
        AppLifecycleTracker.registerAppRunningStateMonitor("host", new AppLifecycleTracker.AppRunningStateMonitor() {
            @Override
            public void onEnterForeground() {
                states.add("foreground");
            }

            @Override
            public void onEnterBackground() {
                states.add("background");
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs create, start and resume, so the tracker reports this activity as resumed.
        assertSame(controller.get(), AppLifecycleTracker.getCurrentlyResumedActivity());

        controller.pause().stop();
        // After pause no activity is resumed, and after stop none is started, which the monitor
        // sees as background.
        assertNull(AppLifecycleTracker.getCurrentlyResumedActivity());
        controller.start().resume();
        assertSame(controller.get(), AppLifecycleTracker.getCurrentlyResumedActivity());
        // Exactly one background and one foreground, in that order.
        assertEquals("[background, foreground]", states.toString());
        // Unregistered at the end, so the monitor does not outlive the test.
        AppLifecycleTracker.unregisterAppRunningStateMonitor("host");
    }
}
