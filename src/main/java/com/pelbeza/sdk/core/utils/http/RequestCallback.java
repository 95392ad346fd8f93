/*
 * ApiClient's callback: before runs on the caller's thread, then success or fail and after run on
 * the main thread.
 */
package com.pelbeza.sdk.core.utils.http;

import java.util.Map;

/** The answer to an API request, as a map of the JSON the server sent. */
public interface RequestCallback {
    void before();

    void after();

    void cancel();

    void fail(int code, String reason);

    void success(Map<String, Object> map);
}
