/*
 * Checks APCore.init: success with the app id from resources and the config fetched from
 * StandInServer. It also checks reuse of the stored copy when the server reports it current or
 * fails, and the refusals for an empty id and a second start. Before each test SdkRestart.reset
 * clears the SDK's static state and the server is reset. start clears result, calls init, and
 * waits until the listener sets it.
 */
package com.pelbeza.sdk.core;

import android.app.Application;
import android.content.Context;

import com.albera.failyrocket.R;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.utils.APSDKListener;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1: the SDK's start with the app's app id, its config from the server, the local copy and the failures. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * Static, so one server serves every test of the class.
     */
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String result;

    private final APSDKListener listener = new APSDKListener() {
        @Override
        public void onSDKInitializeSuccess() {
            result = "success";
        }

        @Override
        public void onSDKInitializeFail(APAdError error) {
            result = "fail " + error.getCode();
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void restart() throws Exception {
        SdkRestart.reset();
        server.reset();
    }

    private String start(String appId) throws Exception {
        // result is cleared first, so await waits for this start's answer and not for the previous
        // one's.
        result = null;
        APCore.init(app, appId, listener);
        SdkRestart.await(() -> result != null);
        return result;
    }

    @Test
    public void startLoadsTheConfigFromTheServer() throws Exception {
        // The app id string in resources is expected to resolve to "10066".
        assertEquals("success", start(app.getString(R.string.pelbeza_app_id)));
        assertEquals("10066", APCore.getAppID());
        assertTrue(server.requestsTo("/pelbeza/config").get(0).query.contains("appId=10066"));
        assertEquals("pelbeza", APConfigManager.getInstance().getRemoteConfig().getUrlKey(""));

        SdkRestart.reset();
        // The server now answers with only a version. The second request's query ends with
        // version=1, the version of the stored copy from the first start.
        server.answer("/pelbeza/config", 200, "{\"version\": \"1\"}");
        assertEquals("success", start("10066"));
        assertTrue(server.requestsTo("/pelbeza/config").get(1).query.endsWith("version=1"));
        assertEquals("the local copy stays: the server says it is current",
                "pelbeza", APConfigManager.getInstance().getRemoteConfig().getUrlKey(""));
    }

    @Test
    public void serverDownUsesTheLocalCopyElseFails() throws Exception {
        assertEquals("success", start("10066"));
        SdkRestart.reset();
        // A 500 answer leaves only the stored copy, whose version "1" came from the first start.
        server.answer("/pelbeza/config", 500, "");
        assertEquals("success", start("10066"));
        assertEquals("1", APConfigManager.getInstance().getConfig().getConfigObject().getString("version"));

        SdkRestart.reset();
        // Clearing the "pelbeza_config" preferences removes the stored copy. commit writes
        // synchronously, so it is gone before init reads it, and with the server down the start
        // fails with 59993.
        app.getSharedPreferences("pelbeza_config", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("fail 59993", start("10066"));
    }

    @Test
    public void refusesARepeatedStartAndAnEmptyAppId() throws Exception {
        // The empty id is refused with 59803 and does not count as a start. The next start
        // succeeds, and a third one without reset is refused with 59802.
        assertEquals("fail 59803", start(""));
        assertEquals("success", start("10066"));
        assertEquals("fail 59802", start("10066"));
    }
}
