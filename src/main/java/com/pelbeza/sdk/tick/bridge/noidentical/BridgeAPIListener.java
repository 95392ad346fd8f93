/*
 * Adapts a RequestCallback to a VolleyListener: each lifecycle call is forwarded one to one, and
 * the success map is turned into a JSON string first.
 */
package com.pelbeza.sdk.tick.bridge.noidentical;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.utils.http.RequestCallback;
import com.pelbeza.sdk.tick.bridge.VolleyListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 将 api 请求回调转发给 VolleyListener
 *
 */
@Keep
public class BridgeAPIListener implements RequestCallback {

    private VolleyListener volleyListener;

    public BridgeAPIListener(VolleyListener volleyListener) {
        this.volleyListener = volleyListener;
    }

    @Override
    public void success(Map<String, Object> map) {
        String result = null;
        // If building the JSONObject throws, the exception is swallowed and success still runs,
        // with a null result.
        try {
            result = String.valueOf(new JSONObject(map));
        } catch (Exception e) {
        }
        volleyListener.success(result);
    }

    @Override
    public void fail(int code, String reason) {
        // Only the reason reaches error; the numeric code is dropped.
        volleyListener.error(reason);
    }

    @Override
    public void cancel() {
        volleyListener.cancel();
    }

    @Override
    public void before() {
        volleyListener.before();
    }

    @Override
    public void after() {
        volleyListener.after();
    }
}
