package app.imagecache

import org.json.JSONObject
import webview.JsWebContainer

internal suspend fun dispatchEventCoroutine(
    webView: JsWebContainer,
    eventName: String,
    eventDetail: String
) {
    // The detail reaches listeners as a string, not as parsed JSON; quote() makes it a string literal.
    val script =
        """window.dispatchEvent(new CustomEvent('$eventName', { detail: ${JSONObject.quote(eventDetail)} }));"""
    webView.evaluateScript(script = script)
}
