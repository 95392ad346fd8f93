/*
 * Catches a popup's first navigation. It swaps in a plain WebViewClient so later loads skip this
 * path, reports the URL to the bridge's URL filter and cancels the popup's own load.
 */
package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.utility.DraraTixLog

internal class PopupWindowClient(
    private val webView: WebView,
    private val chromeClient: ChromeClient
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        webView.webViewClient = WebViewClient()

        val bridge = chromeClient.client
        DraraTixLog.d("onCreateWindow $url")

        bridge.urlFilter.windowOpenAttempt(url)

        return true
    }
}
