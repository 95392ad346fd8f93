/*
 * Wraps one network entry of a slot's config. Source reads the entry once, and every config alias
 * field points at that same object. APBaseAD makes one handler per network, stores the adapter
 * wrapper in wrapAd and adWrap, and tracks loadState. Adapters report events here; each event goes
 * to analytics first and then back to the owning ad, which settles the load.
 */
package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.analytics.EventManager;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** One network line of an ad slot: its config, its wrapper, its load state and its event reports. */
public class APADIntegrationHandler {
    public static final String TAG = "APADIntegrationHandler";

    public enum APIntegrationLoadState {CANCELLED, INIT_FAILED, REQUESTING, LOAD_FAILED, FILLED, LOAD_SUCCESS}

    /** A network line as the slot config gives it; the adapters read it under several names. */
    public static class Source {
        public String name, platform, adType, unitId, placementId, appId, appKey, integrationKey;
        public String params, initParams, configData, config, sourceId;
        public int ecpm;

        Source(Map<String, Object> map) {
            // Missing keys become empty strings and other values go through String.valueOf, so a
            // numeric placementId of 7 reads as "7".
            name = platform = str(map, "platform");
            adType = str(map, "adType");
            unitId = placementId = str(map, "placementId");
            appId = str(map, "appId");
            appKey = str(map, "appKey");
            params = initParams = configData = config = str(map, "params");
            sourceId = str(map, "sourceId");
            Object e = map.get("ecpm");
            // A non-number ecpm counts as 0, and a fractional one is truncated, so 12.9 becomes
            // 12.
            ecpm = e instanceof Number ? ((Number) e).intValue() : 0;
            // Joins platform and placementId with an underscore: platform x and placementId 7 give
            // x_7.
            integrationKey = platform + "_" + placementId;
        }

        private static String str(Map<String, Object> map, String key) {
            Object v = map.get(key);
            return v == null ? "" : String.valueOf(v);
        }

        public String getName() {
            return name;
        }

        public String describe() {
            return name + "/" + placementId;
        }

        @Override
        public String toString() {
            return describe();
        }
    }

    // the request settings of an own-API native ad (APINativeCommon.integrationParams)
    public static class IntegrationConfig {
        public int adWidth, adHeight;
        public String adStyle;
        public boolean guardEnabled;
    }

    public final Source config, adConfig, adSource, platform, platformConfig, platformInfo;
    public final String slotId;
    private final APBaseAD owner;
    public WrapADBase wrapAd, adWrap;
    /**
     * Null while the adapter is loading; APBaseAD treats the load as failed only once every
     * handler reads LOAD_FAILED.
     */
    public volatile APIntegrationLoadState loadState;
    public String errorMessage;
    public long clickTime, exposureTime, requestStartTime, lastEventTime, lastShowEventTime, downloadStartTime;
    public boolean loadSuccessReported;

    APADIntegrationHandler(APBaseAD owner, String slotId, Map<String, Object> network) {
        this.owner = owner;
        this.slotId = slotId;
        config = adConfig = adSource = platform = platformConfig = platformInfo = new Source(network);
        lastEventTime = System.currentTimeMillis();
    }

    public static long elapsedSince(long time) {
        // A time of zero or less is treated as unset and yields 0; a start stamped 1500 ms ago
        // yields 1500.
        return time <= 0 ? 0 : System.currentTimeMillis() - time;
    }

    public void reportEvent(APIBaseAD ad, long elapsed, EventType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("elapsed", elapsed);
        reportEvent(type, params);
    }

    public void reportEvent(AdViewInfo info, long elapsed, EventType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("elapsed", elapsed);
        // Width and height are added only when view info is given.
        if (info != null) {
            params.put("width", info.width);
            params.put("height", info.height);
        }
        reportEvent(type, params);
    }

    /** Sends the event to analytics and tells the ad object what it means for the load. */
    public void reportEvent(EventType type, Map<String, Object> params) {
        try {
            // A null params map becomes an empty one. slotId, platform and placementId are put
            // last, so they overwrite any keys of the same name from the caller.
            JSONObject extra = new JSONObject(params == null ? new HashMap<>() : params);
            extra.put("slotId", slotId).put("platform", config.platform).put("placementId", config.placementId);
            EventManager.getInstance().onEvent(APCore.getSessionId(), type.code, extra.toString(), System.currentTimeMillis(), false);
        } catch (Throwable e) {
            LogUtils.w(TAG, "event not reported: " + type, e);
        }
        if (owner != null) {
            owner.onHandlerEvent(this, type);
        }
    }
}
