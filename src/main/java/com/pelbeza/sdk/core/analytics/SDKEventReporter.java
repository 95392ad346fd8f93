/*
 * Static helpers that turn error details into a JSON string and pass it to the EventManager
 * singleton as an error event, with the current session id and a timestamp.
 */
package com.pelbeza.sdk.core.analytics;

import android.annotation.SuppressLint;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.JSONUtils;
import com.pelbeza.sdk.core.utils.EventParamBuilder;

import java.util.Map;

public class SDKEventReporter {
    @SuppressLint("DefaultLocale")
    public static void reportInternalErrorEvent(String key, String msg) {
        // The internal error event is sent only when the built map is not empty.
        Map<String, Object> eventMap = EventParamBuilder.buildMap(new String[]{}, new Object[]{"", key, msg});
        if (CoreUtils.isNotEmpty(eventMap)) {
            EventManager.getInstance().onErrorEvent(APCore.getSessionId(),
                    EventType.INTERNAL_ERROR.code,
                    JSONUtils.mapToJson(eventMap).toString(),
                    System.currentTimeMillis());
        }
    }

    public static void reportSdkErrEvent(EventType type, Map<String, Object> eventMap) {
        // Stamps the current time, then delegates.
        reportSdkErrEvent(type, eventMap, System.currentTimeMillis());
    }

    /**
     * Unlike reportInternalErrorEvent, the map is sent without an emptiness check.
     */
    private static void reportSdkErrEvent(EventType type, Map<String, Object> eventMap, long timestamp) {
        EventManager.getInstance().onErrorEvent(APCore.getSessionId(),
                type.code,
                JSONUtils.mapToJson(eventMap).toString(),
                timestamp);
    }
}
