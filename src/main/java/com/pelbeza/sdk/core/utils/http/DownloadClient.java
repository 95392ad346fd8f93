/*
 * Fetches a URL with a plain GET on ApiClient's two-thread pool and hands the bytes or the failure
 * to the callback. before runs on the caller's thread, and success or fail, then after, run in one
 * task posted to the main thread.
 */
package com.pelbeza.sdk.core.utils.http;

import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL's bytes; the callback hears on the main thread. */
public class DownloadClient {
    public static void download(final String url, final BytesCallback callback) {
        callback.before();
        ApiClient.executor.execute(new Runnable() {
            @Override
            public void run() {
                // -1 marks that no response arrived. A 2xx answer with an empty body still counts
                // as success, with a zero-length array.
                int code = -1;
                String reason;
                byte[] bytes = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    code = conn.getResponseCode();
                    reason = conn.getResponseMessage();
                    // A non-2xx answer leaves the bytes null, so fail gets the HTTP code and
                    // status text, such as 404 and "Not Found".
                    if (code >= 200 && code < 300) {
                        bytes = ApiClient.readAll(conn.getInputStream());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    reason = String.valueOf(e);
                }
                final int finalCode = code;
                final String finalReason = reason;
                final byte[] finalBytes = bytes;
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBytes != null) {
                            callback.success(finalBytes);
                        } else {
                            callback.fail(finalCode, finalReason);
                        }
                        callback.after();
                    }
                });
            }
        });
    }
}
