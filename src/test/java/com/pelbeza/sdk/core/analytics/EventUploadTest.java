/*
 * Checks that events whose upload failed go out again with the next upload, and that events
 * already uploaded are not sent again. Before each test the SDK is reset and started fresh with
 * app id "10066", and the test waits for success. uploaded searches the bodies of all recorded
 * requests to the upload path for an event's timestamp, which serves as that event's marker.
 */
package com.pelbeza.sdk.core.analytics;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.SdkRestart;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.utils.APSDKListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

import static org.junit.Assert.assertFalse;

/** P12: events go to the server in an upload; after a failed upload they are sent again, after a good one not. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    private static final String UPLOAD = "/pelbeza/event/upload";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void startSdk() throws Exception {
        SdkRestart.reset();
        server.reset();
        final AtomicBoolean started = new AtomicBoolean();
        APCore.init(RuntimeEnvironment.getApplication(), "10066", new APSDKListener() {
            @Override
            public void onSDKInitializeSuccess() {
                started.set(true);
            }

            @Override
            public void onSDKInitializeFail(APAdError error) {
            }
        });
        SdkRestart.await(started::get);
    }

    private static boolean uploaded(long timestamp) {
        for (StandInServer.Request request : server.requestsTo(UPLOAD)) {
            if (request.body.contains(String.valueOf(timestamp))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failedUploadIsSentAgainAndGoodOneIsNot() throws Exception {
        // Every upload is answered with 500 until the next reset.
        server.answer(UPLOAD, 500, "");
        EventManager.getInstance().onEvent("t", "c", null, 1700000000111L, true);
        SdkRestart.await(() -> uploaded(1700000000111L));
        // The sleep and one idle let the client handle the 500 answer before server.reset clears
        // the answers and the recorded requests.
        Thread.sleep(300);
        SdkRestart.await(() -> true);

        server.reset();
        EventManager.getInstance().onEvent("t", "c", null, 1700000000222L, true);
        // With the default answer back, the next upload is expected to carry the failed first
        // event together with the second.
        SdkRestart.await(() -> uploaded(1700000000111L) && uploaded(1700000000222L));
        Thread.sleep(300);
        SdkRestart.await(() -> true);

        server.reset();
        EventManager.getInstance().onEvent("t", "c", "{\"k\":1}", 1700000000333L, true);
        SdkRestart.await(() -> uploaded(1700000000333L));
        // A longer wait, 1 s, gives any resend of the first two events time to reach the server
        // before the check.
        Thread.sleep(1000);
        SdkRestart.await(() -> true);
        // After the good upload of the first two events, the later upload carries only the third.
        assertFalse(uploaded(1700000000111L) || uploaded(1700000000222L));
    }
}
