/*
 * Robolectric tests of the debug module. startSdk restarts the SDK against the StandInServer with
 * a config answer that carries the given flag, and returns how many toasts that start showed; the
 * first test expects none for 0 and one for 1. The second builds APCoreDebugActivity and walks its
 * view tree to a column whose text names the app id and whose button opens APADDebugActivity.
 */
package com.pelbeza.sdk.debug;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.SdkRestart;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.utils.APSDKListener;
import com.pelbeza.sdk.debug.activity.APADDebugActivity;
import com.pelbeza.sdk.debug.activity.APCoreDebugActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P14: the debug module started by the SDK's start, the core debug screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Starts the SDK with the debug section's flag; answers the number of toasts the start showed. */
    private int startSdk(String debugFlag) throws Exception {
        SdkRestart.reset();
        server.reset();
        // For flag 1 the body reads {"version": "d1", "": {"": 1}}, so the version string changes
        // along with the flag.
        server.answer("/pelbeza/config", 200, "{\"version\": \"d" + debugFlag + "\", \"\": {\"\": " + debugFlag + "}}");
        // Read before init, so the difference returned below counts only the toasts shown during
        // this start and not those left from an earlier start in the same test.
        int toasts = ShadowToast.shownToastCount();
        final AtomicBoolean started = new AtomicBoolean();
        APCore.init(app, "10066", new APSDKListener() {
            @Override
            public void onSDKInitializeSuccess() {
                started.set(true);
            }

            @Override
            public void onSDKInitializeFail(APAdError error) {
            }
        });
        // Only onSDKInitializeSuccess sets the flag, so a failed start is never taken as started.
        SdkRestart.await(started::get);
        return ShadowToast.shownToastCount() - toasts;
    }

    @Test
    public void debugModuleFollowsItsConfigSection() throws Exception {
        assertEquals(0, startSdk("0"));
        assertEquals(1, startSdk("1"));
    }

    @Test
    public void coreDebugScreenShowsTheSdkAndOpensTheSlotList() {
        APCoreDebugActivity activity = Robolectric.buildActivity(APCoreDebugActivity.class).setup().get();
        // The content frame's first child is the screen's root layout, and the root's first child
        // is the column that holds the button and the text.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup column = (ViewGroup) content.getChildAt(0);
        assertTrue(((TextView) column.getChildAt(1)).getText().toString().contains("app id: " + APCore.getAppID()));
        ((Button) column.getChildAt(0)).performClick();
        assertEquals(APADDebugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
