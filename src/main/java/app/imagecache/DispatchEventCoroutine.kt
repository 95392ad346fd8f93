package app.imagecache

import webview.JsWebContainer
import webview.WebViewContainer

internal suspend fun dispatchEventCoroutine(
    webView: JsWebContainer,
    eventName: String,
    eventDetail: String
) {
    // The detail reaches listeners as a string, not as parsed JSON.
    val script =
        """window.dispatchEvent(new CustomEvent('$eventName', { detail: '$eventDetail' }));"""
    (webView as WebViewContainer).evaluateScript(script = script)
}
