/*
 * Builds the SDK's WebView with a fixed view id and mixed-content compatibility mode, and accepts
 * third-party cookies for that WebView.
 */
package webview

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.resources.ViewIds

internal fun createWebView(context: Context): WebView {
    val webView = WebView(context).apply {
        id = ViewIds.webView
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    CookieManager.getInstance().setAcceptThirdPartyCookies(
        webView,
        true
    )

    return webView
}
