package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.ad.platform.admob.SdkConfig;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Test helper: puts ad slots into the SDK's config. */
public final class AdSlots {
    /**
     * The platform name a fresh SdkConfig reports, for passing to use.
     */
    public static final String ADMOB = new SdkConfig().getPlatformName();

    private AdSlots() {
    }

    /** One slot with one network line; the config in use becomes {"adSlots": [that slot]}. */
    public static void use(String slotId, APAdType type, String platform, String placementId) throws Exception {
        currentApp();
        JSONObject network = new JSONObject().put("platform", platform).put("adType", type.value).put("placementId", placementId);
        // Both adType on the network line and type on the slot take type.value; the slot has a
        // 3000 timeout and a networks array holding the single line.
        JSONObject slot = new JSONObject().put("slotId", slotId).put("type", type.value).put("timeout", 3000)
                .put("networks", new JSONArray().put(network));
        APConfigManager.getInstance().apply(new JSONObject().put("adSlots", new JSONArray().put(slot)).toString());
    }

    /**
     * The config that the stand-in server serves to the app (its addresses point at the stand-in); the placement
     * ids given become one the stand-in has no ad for.
     */
    public static void useServedConfig(String... noAd) throws Exception {
        currentApp();
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/pelbeza/config/10066.json")), StandardCharsets.UTF_8);
        // Each listed placement id is matched with its quotes, so only a whole JSON string
        // changes, and becomes no-ad; with no arguments only {{base}} is replaced.
        for (String placementId : noAd) text = text.replace('"' + placementId + '"', "\"no-ad\"");
        APConfigManager.getInstance().apply(text.replace("{{base}}", StandInServer.BASE));
    }

    /** The SDK's state outlives a Robolectric test: point it at this test's Application and its activities. */
    private static void currentApp() {
        APCore.setContext(RuntimeEnvironment.getApplication());
        AppLifecycleTracker.track(RuntimeEnvironment.getApplication());
    }

    /**
     * Several passes, because a callback run on the main looper can post further work there.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }
}
