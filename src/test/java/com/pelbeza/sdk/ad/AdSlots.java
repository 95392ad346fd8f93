package com.pelbeza.sdk.ad;

import com.google.android.gms.ads.MobileAds;
import com.pelbeza.sdk.StringFog;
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

/** Test helper: puts ad slots into the SDK's config and readies the admob stand-in. */
public final class AdSlots {
    public static final String ADMOB = new SdkConfig().getPlatformName();

    private AdSlots() {
    }

    /** The admob adapter's init asks the SDK for its mediation adapter's status, under the name the adapter uses. */
    public static void readyAdmob() {
        MobileAds.registerAdapter(StringFog.a(new byte[]{-98, 28, 44, 24, -85, 6, -61, -99, 29, 30, -15, -82, 116, 71, -123, 92}, new byte[]{-34, 89, 87, 0, -50, 66, 69, 40}));
    }

    /** One slot with one network line; the config in use becomes {"adSlots": [that slot]}. */
    public static void use(String slotId, APAdType type, String platform, String placementId) throws Exception {
        currentApp();
        JSONObject network = new JSONObject().put("platform", platform).put("adType", type.value).put("placementId", placementId);
        JSONObject slot = new JSONObject().put("slotId", slotId).put("type", type.value).put("timeout", 3000)
                .put("networks", new JSONArray().put(network));
        APConfigManager.getInstance().apply(new JSONObject().put("adSlots", new JSONArray().put(slot)).toString());
    }

    /** The config that the stand-in server serves to the app (its addresses point at the stand-in). */
    public static void useServedConfig() throws Exception {
        currentApp();
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/pelbeza/config.json")), StandardCharsets.UTF_8);
        APConfigManager.getInstance().apply(text.replace("{{base}}", StandInServer.BASE));
    }

    /** The SDK's state outlives a Robolectric test: point it at this test's Application and its activities. */
    private static void currentApp() {
        APCore.setContext(RuntimeEnvironment.getApplication());
        AppLifecycleTracker.track(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }
}
