/*
 * Runs the app's start as a printout rather than an assertion test. It builds the launcher
 * activity and runs the main looper for about five seconds so the SDKs can initialise. It then
 * prints every TextView in the window and each log line under the app's tag.
 */
package com.albera.failyrocket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

/**
 * The app's start under Robolectric (README: the start command): launches the launcher activity,
 * lets the SDKs initialise, and prints what the screen holds and the SDKs' init results.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty rounds of idling the main looper and sleeping 100 ms give background work real
        // time, while whatever it posts to the main thread still gets run.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("== log of " + FailyRocketApp.TAG);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FailyRocketApp.TAG)) {
            System.out.println("  " + item.msg);
        }
    }

    /**
     * Recursive walk that prints each TextView's class and text; every depth uses the same indent,
     * so the output is a flat list.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
