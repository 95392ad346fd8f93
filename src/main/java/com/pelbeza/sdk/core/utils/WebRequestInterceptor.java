/*
 * Decides for each WebView request whether to fetch it here. Only a GET with a non-blank header
 * string is fetched, and the WebView's own headers are merged with the extra JSON headers before
 * the connection opens. Any failure, including headers that aren't a JSON object, logs a warning
 * and returns null, so the WebView loads the page itself.
 */
package com.pelbeza.sdk.core.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads a page's GET request itself when the ad gave extra headers (a JSON object), so that they go with it;
 * otherwise (null) the WebView loads it.
 */
public class WebRequestInterceptor {
    public static WebResourceResponse intercept(WebResourceRequest request, String headers) {
        if (headers == null || headers.trim().isEmpty() || !"GET".equals(request.getMethod())) {
            return null;
        }
        try {
            JSONObject extra = new JSONObject(headers);
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
            if (request.getRequestHeaders() != null) {
                for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The extra headers are set after the WebView's own, so a key present in both takes
            // the JSON value.
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                conn.setRequestProperty(key, extra.optString(key));
            }
            // getContentType connects and reads the response headers; a missing type falls back to
            // HTML.
            String type = conn.getContentType() == null ? "text/html" : conn.getContentType();
            String mime = type.split(";")[0].trim();
            // The charset is everything after "charset=": "text/html; charset=ISO-8859-1" gives
            // mime text/html and charset ISO-8859-1. Without it, UTF-8 is assumed.
            String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "utf-8";
            return new WebResourceResponse(mime, charset, conn.getInputStream());
        } catch (Exception e) {
            LogUtils.w("WebRequestInterceptor", "not intercepted: " + e);
            return null;
        }
    }
}
