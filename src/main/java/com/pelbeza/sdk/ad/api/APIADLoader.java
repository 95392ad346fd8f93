/*
 * Holds the settings of one own-API ad request and turns the server's answer into an ad. The
 * caller builds an APIADLoader, uses buildTypeArray for the material types, and passes an
 * AdResponseCallback. That callback reports the start of the request and turns the first ad of a
 * good answer into an APIAD tied to the loader's placement and listener. Every other outcome is
 * reported as onRequestFailed.
 */
package com.pelbeza.sdk.ad.api;

import android.content.Context;

import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.RequestCallback;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/** The request settings of one own-API ad load; APINativeCommon posts them and AdResponseCallback reads the answer. */
public class APIADLoader {
    /**
     * In the shown code, the API type appears only in the callback's warning logs.
     */
    public enum APIType {THIRD_PARTY, ADX, DSP}

    public final Context context;
    public String appId;
    public String placementId;
    public final APIType apiType;
    public int width, height;
    public String style;
    public boolean useGuard;

    public APIADLoader(Context context, String appId, String placementId, APIType apiType) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.apiType = apiType;
    }

    /** The material types asked for, as the request's JSON array. */
    public JSONArray buildTypeArray(Integer[] types) {
        // The order of the types is kept, and an empty array gives []. A null array throws
        // NullPointerException in the for-each loop.
        JSONArray array = new JSONArray();
        for (Integer type : types) array.put(type);
        return array;
    }

    /** The own ad server's answer to an ad request: {"code": 0, "ads": [ad, ...]}; the first ad goes to the listener. */
    public static class AdResponseCallback implements RequestCallback {
        private final APIADLoader loader;
        private final APIADListener listener;

        public AdResponseCallback(APIADLoader loader, APIADListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        @Override
        public void before() {
            listener.onAdLoadStart();
        }

        @Override
        public void after() {
        }

        /**
         * A cancelled request is reported to the listener in the same way as a failed one.
         */
        @Override
        public void cancel() {
            listener.onRequestFailed();
        }

        @Override
        public void fail(int code, String reason) {
            LogUtils.w(APIBaseAD.TAG, "ad request failed (" + loader.apiType + "): " + code + " " + reason);
            listener.onRequestFailed();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void success(Map<String, Object> map) {
            // Both the code and the list of ads are checked by type, because the map comes from
            // parsed JSON and either value may be missing or of another type.
            Object code = map.get("code");
            Object ads = map.get("ads");
            // The code passes when it is any Number whose intValue is 0, so a parsed 0.0 is
            // accepted too. The ads value must be a non-empty List whose first element is a Map.
            // Every ad after the first is ignored.
            if (!(code instanceof Number) || ((Number) code).intValue() != 0 || !(ads instanceof List) || ((List<?>) ads).isEmpty()
                    || !(((List<?>) ads).get(0) instanceof Map)) {
                LogUtils.w(APIBaseAD.TAG, "no ad in the answer (" + loader.apiType + ")");
                listener.onRequestFailed();
                return;
            }
            // The unchecked cast assumes that the ad map's keys are Strings.
            APIAD ad = new APIAD((Map<String, Object>) ((List<?>) ads).get(0));
            // The placement and the listener are copied onto the ad, so its later click, image and
            // download events reach the same listener that asked for it.
            ad.placementId = loader.placementId;
            ad.listener = listener;
            listener.onAdReceived(ad);
        }
    }
}
