/*
 * Robolectric tests of the plug-in bridge. request sends an ApiClient request to the StandInServer
 * through a BridgeAPIListener that wraps a VolleyListener, which records each call in order; the
 * record is returned once after has been called. The second test starts ProxyActivity from a
 * MainActivity host for a plain object, then checks the started intent, that the object is kept as
 * top proxy and that the new screen finishes.
 */
package com.pelbeza.sdk.tick;

import android.app.Activity;
import android.content.Intent;

import com.albera.failyrocket.MainActivity;
import com.pelbeza.sdk.core.SdkRestart;
import com.pelbeza.sdk.core.utils.http.ApiClient;
import com.pelbeza.sdk.tick.bridge.VolleyListener;
import com.pelbeza.sdk.tick.bridge.noidentical.BridgeAPIListener;
import com.pelbeza.sdk.tick.bridge.proxy.ProxyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P16: the plug-in bridge: API results reach the plug-in's VolleyListener; ProxyActivity opens for a plug-in object. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private static final String URL = StandInServer.BASE + "/pelbeza/event/upload";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    private static List<String> request(int status) throws Exception {
        server.reset();
        // A 200 sets no answer, so the reply is whatever the server gives this path after reset;
        // any other status is answered with an empty body.
        if (status != 200) {
            server.answer("/pelbeza/event/upload", status, "");
        }
        final List<String> calls = new ArrayList<>();
        ApiClient.sendRequest(URL, new HashMap<String, Object>(), new BridgeAPIListener(new VolleyListener() {
            public void before() {
                calls.add("before");
            }

            public void after() {
                calls.add("after");
            }

            public void cancel() {
                calls.add("cancel");
            }

            public void error(String message) {
                calls.add("error");
            }

            public void success(String result) {
                calls.add("success " + result);
            }
        }));
        // Waits for after, which the tests expect as the last call, so the list is complete when
        // returned.
        SdkRestart.await(() -> calls.contains("after"));
        return calls;
    }

    @Test
    public void apiResultsReachTheVolleyListener() throws Exception {
        List<String> calls = request(200);
        assertEquals(3, calls.size());
        // The expected order is before, success, after, so index 1 is the success call carrying
        // the raw reply; the assert message shows the actual entry on failure.
        assertTrue(calls.get(1), calls.get(1).startsWith("success {") && calls.get(1).contains("\"code\":0"));
        // A 500 with an empty body reaches error, never success, still between before and after.
        assertEquals("[before, error, after]", request(500).toString());
    }

    @Test
    public void proxyActivityOpensForThePluginObject() {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object plugin = new Object() {
            @Override
            public int hashCode() {
                return 4242;
            }
        };
        ProxyActivity.start(host, plugin, new Intent());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), started.getComponent().getClassName());
        // assertSame checks that this is the very object passed in, not merely an equal one.
        assertSame(plugin, ProxyActivity.getTopProxy());
        // Only create runs, so the screen is already finishing by the end of onCreate.
        ProxyActivity proxyActivity = Robolectric.buildActivity(ProxyActivity.class, started).create().get();
        // the plug-in's lifecycle method names are hidden strings: none is found, so the screen closes
        assertTrue(proxyActivity.isFinishing());
    }
}
