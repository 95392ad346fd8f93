package com.pelbeza.sdk.ad.api;

import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.RequestCallback;

import java.util.List;
import java.util.Map;

/** The own ad server's answer to an ad request: {"code": 0, "ads": [ad, ...]}; the first ad goes to the listener. */
public class APIADLoader$1 implements RequestCallback {
    private final APIADLoader loader;
    private final APIADListener listener;

    public APIADLoader$1(APIADLoader loader, APIADListener listener) {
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
        Object code = map.get("code");
        Object ads = map.get("ads");
        if (!(code instanceof Number) || ((Number) code).intValue() != 0 || !(ads instanceof List) || ((List<?>) ads).isEmpty()
                || !(((List<?>) ads).get(0) instanceof Map)) {
            LogUtils.w(APIBaseAD.TAG, "no ad in the answer (" + loader.apiType + ")");
            listener.onRequestFailed();
            return;
        }
        APIAD ad = new APIAD((Map<String, Object>) ((List<?>) ads).get(0));
        ad.placementId = loader.placementId;
        ad.listener = listener;
        listener.onAdReceived(ad);
    }
}
