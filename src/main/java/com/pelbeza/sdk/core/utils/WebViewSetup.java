/*
 * Turns on JavaScript and DOM storage, sizes the page to a wide viewport zoomed out to fit, and
 * lets HTTPS pages load some HTTP content. All changes go to this WebView's own settings.
 */
package com.pelbeza.sdk.core.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings an ad page needs: JavaScript, DOM storage, wide viewport, mixed content. */
public class WebViewSetup {
    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // With the wide viewport on, overview mode scales the page out so that its width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
