/*
 * Sends JSON POST requests off the main thread and returns the results through TaskExecutor on the
 * main thread. A caller passes either a full URL or an API key, which getApiUrl resolves through
 * the remote config. before runs on the caller's thread and the request on a shared pool thread,
 * then success or fail, followed by after, run on the main thread. DownloadClient uses the same
 * pool and readAll.
 */
package com.pelbeza.sdk.core.utils.http;

import com.pelbeza.sdk.core.utils.JSONUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RemoteConfig;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's API requests: the map goes as a JSON body by POST to the URL that the remote config gives
 * for the API key (or to the URL itself), and the JSON answer comes back to the callback on the main thread.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Shared with DownloadClient: at most two requests or downloads run at once, and the rest wait
     * in the queue.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static String getApiUrl(String apiKey) {
        RemoteConfig config = APConfigManager.getInstance().getRemoteConfig();
        String url = config.getUrl(config.getUrlKey(apiKey));
        String path = config.getPath(apiKey);
        // Empty when either the host URL for the key's group or the key's path is missing. A URL
        // ".../" with the path "ad/load" gives ".../ad/load", and the empty result later turns
        // into a fail callback.
        return url.isEmpty() || path.isEmpty() ? "" : url + path;
    }

    public static void post(String apiKey, Map<String, Object> params, RequestCallback callback) {
        sendRequest(apiKey, params, callback);
    }

    public static void sendRequest(String apiKeyOrUrl, Map<String, Object> params, RequestCallback callback) {
        sendSecureRequest(apiKeyOrUrl, params, false, callback);
    }

    /** secure: the body goes with a content digest header. */
    public static void sendSecureRequest(final String apiKeyOrUrl, final Map<String, Object> params, final boolean secure, final RequestCallback callback) {
        // Anything starting with "http", https included, is taken as a URL; every other value goes
        // to getApiUrl.
        final String url = apiKeyOrUrl != null && apiKeyOrUrl.startsWith("http") ? apiKeyOrUrl : getApiUrl(apiKeyOrUrl);
        callback.before();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The code stays -1 when no response arrived, so fail(-1, exception text) marks a
                // network or setup error.
                int code = -1;
                String reason;
                Map<String, Object> answer = null;
                try {
                    // Thrown inside the try, so an unresolved key reaches the callback as fail(-1,
                    // ...) like any other error.
                    if (url.isEmpty()) {
                        throw new IllegalStateException("no url for api " + apiKeyOrUrl);
                    }
                    byte[] body = JSONUtils.mapToJson(params).toString().getBytes(StandardCharsets.UTF_8);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    if (secure) {
                        // The header value is computed from the same JSON text that the body
                        // carries.
                        conn.setRequestProperty("Content-MD5", com.pelbeza.sdk.core.utils.CryptoUtils.md5(new String(body, StandardCharsets.UTF_8)));
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    code = conn.getResponseCode();
                    reason = conn.getResponseMessage();
                    // Any 2xx counts as success, and an empty body becomes an empty map. A
                    // non-JSON body throws after the code was set, giving for example fail(200,
                    // JSONException text). A non-2xx answer gives, for example, fail(404, "Not
                    // Found").
                    if (code >= 200 && code < 300) {
                        String text = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8).trim();
                        answer = JSONUtils.toMap(text.isEmpty() ? new JSONObject() : new JSONObject(text));
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    reason = String.valueOf(e);
                }
                LogUtils.i(TAG, url + " -> " + code);
                final int finalCode = code;
                final String finalReason = reason;
                final Map<String, Object> finalAnswer = answer;
                // One posted task runs exactly one of success or fail, then after, all on the main
                // thread.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalAnswer != null) {
                            callback.success(finalAnswer);
                        } else {
                            callback.fail(finalCode, finalReason);
                        }
                        callback.after();
                    }
                });
            }
        });
    }

    /**
     * Reads the stream to its end into memory, closes it and returns the whole body at once.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
