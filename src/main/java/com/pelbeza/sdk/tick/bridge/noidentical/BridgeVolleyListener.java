/*
 * Adapts a BytesCallback to a VolleyListener, passing each lifecycle call straight through and
 * handing the response bytes on as text.
 */
package com.pelbeza.sdk.tick.bridge.noidentical;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.utils.http.BytesCallback;
import com.pelbeza.sdk.tick.bridge.VolleyListener;

/**
 * 数据网络请求的监听回调，转发给 VolleyListener
 *
 */
@Keep
public class BridgeVolleyListener implements BytesCallback {
    private VolleyListener bridge;

    public BridgeVolleyListener(VolleyListener bridge) {
        this.bridge = bridge;
    }

    @Override
    public void before() {
        bridge.before();
    }

    @Override
    public void after() {
        bridge.after();
    }

    @Override
    public void cancel() {
        bridge.cancel();
    }

    @Override
    public void fail(int code, String reason) {
        // The numeric code is dropped; only the reason reaches error.
        bridge.error(reason);
    }

    @Override
    public void success(byte[] bytes) {
        // Bytes are decoded with the platform default charset.
        bridge.success(new String(bytes));
    }
}
