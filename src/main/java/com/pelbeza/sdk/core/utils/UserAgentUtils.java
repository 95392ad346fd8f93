/*
 * Returns WebView's default user agent, or the JVM's http.agent property (which may be null) when
 * WebView can't provide one.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.webkit.WebSettings;

/** The WebView's user agent, else the system's http agent. */
public class UserAgentUtils {
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return System.getProperty("http.agent");
        }
    }
}
