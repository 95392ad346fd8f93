/*
 * Exposes a WebView bridge's commands to page JavaScript. Each method marked with
 * @JavascriptInterface can be called from the page and forwards its arguments unchanged to the
 * matching WebViewBridge method. WebView calls these methods on a background thread, not the UI
 * thread, so the bridge must switch threads itself before it touches views. The class is open so
 * MraidBridge can offer the same commands as a separate object.
 */
package app.jsinterface

import android.webkit.JavascriptInterface
import webview.WebViewBridge

/** The WebView's JS interface (AndroidOfferViewerJavascriptInterface): the page's commands go to [bridge]. */
internal open class JsBridge(private val bridge: WebViewBridge) {
    @JavascriptInterface fun navigateTo(url: String) = bridge.navigateTo(url)
    @JavascriptInterface fun navigateForward() = bridge.navigateForward()
    @JavascriptInterface fun navigateBack() = bridge.navigateBack()
    @JavascriptInterface fun addJavascriptInterface() = bridge.addJavascriptInterface()
    @JavascriptInterface fun removeJavascriptInterface() = bridge.removeJavascriptInterface()
    @JavascriptInterface fun pauseJSExecution() = bridge.pauseJSExecution()
    @JavascriptInterface fun resumeJSExecution() = bridge.resumeJSExecution()
    @JavascriptInterface fun runScript(script: String) = bridge.runScript(script)
    @JavascriptInterface fun permissionResponse(data: String) = bridge.permissionResponse(data)
    @JavascriptInterface fun updateWebViewConfiguration(data: String) = bridge.updateWebViewConfiguration(data)
    @JavascriptInterface fun setUrl(url: String) = bridge.setUrl(url)
    @JavascriptInterface fun postUrl(url: String, postParams: String) = bridge.postUrl(url, postParams)
    @JavascriptInterface fun setAdHtml(html: String) = bridge.setAdHtml(html)
    @JavascriptInterface fun reload() = bridge.reload()
    /** A message of the page (an in-app link, a custom close, a share...) to its JS view model. */
    @JavascriptInterface fun postMessage(name: String, body: String?) = bridge.sharedInterface.onJsMessage(name, body)
}

/** The same commands under the MRAID interface name (mraidJSInterface). */
internal class MraidBridge(bridge: WebViewBridge) : JsBridge(bridge)
