/*
 * APBaseAD's three aliases all share one instance, whose handlers list it replaces on each request
 * and whose readyHandler it sets on a win. The readiness getters all read that handler, while
 * AdConfig picks the settings map out of the slot.
 */
package com.pelbeza.sdk.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The load state of one ad slot (its network handlers and the ready one); also reads an ad's JSON config. */
public class AdData {
    public final AdConfig config;
    final Map<String, Object> slot;
    public final List<APADIntegrationHandler> handlers = new ArrayList<>();
    APADIntegrationHandler readyHandler;
    private String requestId;
    private boolean newRequest = true;

    public AdData(Map<String, Object> map) {
        // slot is never null; a null map gives an empty one.
        slot = map != null ? map : new HashMap<>();
        config = new AdConfig(map);
    }

    public APADIntegrationHandler getReadyHandler() {
        return readyHandler;
    }

    public APADIntegrationHandler getHandler() {
        return readyHandler;
    }

    public APADIntegrationHandler getIntegrationHandler() {
        return readyHandler;
    }

    public boolean isLoaded() {
        return readyHandler != null;
    }

    public boolean isReady() {
        return readyHandler != null;
    }

    public void setRequestId(String requestId) {
        // requestId must not be null, as equals is called on it. The first id, or any changed id,
        // makes this a new request; repeating the same id does not.
        newRequest = !requestId.equals(this.requestId);
        this.requestId = requestId;
    }

    public boolean isNewRequest() {
        return newRequest;
    }

    /** The handler now on screen; the next load, under the banner's new request id, is a new request. */
    public void markShown(APADIntegrationHandler handler) {
        readyHandler = handler;
    }

    public static class AdConfig {
        public final Map<String, Object> params;

        @SuppressWarnings("unchecked")
        AdConfig(Map<String, Object> map) {
            Object p = map == null ? null : map.get("params");
            // Uses the nested params map when there is one, else the whole map, so {closeDelay:
            // 2000} and {params: {closeDelay: 2000}} both give 2000.
            params = p instanceof Map ? (Map<String, Object>) p : map != null ? map : new HashMap<>();
        }

        /** Milliseconds before the landing page shows its close button. */
        public int getCloseDelay() {
            Object v = params.get("closeDelay");
            // A missing or non-number value gives 0.
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }
    }
}
