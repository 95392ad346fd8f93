/*
 * Turns web view callbacks into named events on an EventPublisher and carries commands back to the
 * web view of the WebViewBridge bound last. Answers are read from the publisher's return value in
 * differing ways: direct casts to String or Boolean throw on a null or mistyped reply, while
 * equality with true or parsing its text treats such a reply as false. Commands run in a coroutine
 * launched with the bridge as receiver and are ignored until bindNativeObject has bound a
 * WebViewBridge.
 */
package webview

import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import app.presentation.EventPublisher
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

class WebViewEventBridge(private val eventPublisher: EventPublisher) : SharedWebViewInterface {

    /**
     * The getter reads webViewId while the setter writes viewModelIdentifier, two different
     * publisher properties.
     */
    override var identifier: String
        get() = eventPublisher.webViewId
        set(value) { eventPublisher.viewModelIdentifier = value }

    /** The bridge bound last; the view model's web view commands act on its web view. */
    private var bridge: WebViewBridge? = null

    override fun bindNativeObject(nativeObject: Any) {
        // Any other object leaves the bridge null, turning off the commands below, but it is still
        // published.
        bridge = nativeObject as? WebViewBridge
        eventPublisher.publishNativeObject(nativeObject)
    }

    override fun onPageStarted(url: String) {
        eventPublisher.publish("onPageStarted", mapOf("url" to url))
    }

    override fun onLoadData() {
        eventPublisher.publish("onLoadData", null)
    }

    override fun onPageFinished(url: String) {
        eventPublisher.publish("onPageFinished", mapOf("url" to url))
    }

    override fun getWebViewConfigurationJson(): String {
        // A null or non-String reply makes this cast throw.
        return eventPublisher.publish("getWebViewConfigurationString", null) as String
    }

    override fun onHistoryStateChanged(canNavigateBack: Boolean, canNavigateForward: Boolean, currentIndex: Int, currentUrl: String?, currentHost: String?, currentTitle: String?, history: ArrayList<String>) {
        // The event is named onHistoryChanged and the history list goes out as an Array.
        eventPublisher.publish("onHistoryChanged", mapOf("canNavigateBack" to canNavigateBack, "canNavigateForward" to canNavigateForward, "currentIndex" to currentIndex, "currentUrl" to currentUrl, "currentHost" to currentHost, "currentTitle" to currentTitle, "history" to history.toTypedArray()))
    }

    override fun handlePermissionRequest(request: PermissionRequest, permissionId: Int) {
        eventPublisher.publish("permissionRequest", mapOf("permissions" to request.resources, "permissionId" to permissionId))
    }

    override fun handleFileChooser(fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        // Same casting rule as the configuration call: a null or non-Boolean reply throws.
        return eventPublisher.publish("openFileChooser", mapOf("acceptTypes" to fileChooserParams.acceptTypes)) as Boolean
    }

    override fun handleJsDialog(showCancel: Boolean, url: String, message: String, jsResult: JsResult): Boolean {
        // jsResult is neither published nor confirmed here; only the Boolean reply is returned.
        return eventPublisher.publish("javaScriptAlertAttempt", mapOf("url" to url, "message" to message, "showCancel" to showCancel)) as Boolean
    }

    override fun isReady(): Boolean {
        return eventPublisher.publish("shouldLoadAboutBlank", null) == true
    }

    override fun onRenderProcessGone(): Boolean {
        // The reply's text is parsed ignoring case, so Boolean true or "TRUE" gives true, and
        // null, read as "null", gives false.
        return eventPublisher.publish("onWebViewCrash", null).toString().toBoolean()
    }

    override fun onJsMessage(name: String, message: String?) {
        DraraTixLog.d("onJSMessage($name, $message")
        eventPublisher.publish("onJSMessage", mapOf("name" to name, "body" to message))
    }

    override fun publishValue(value: String) {
        eventPublisher.publishValue(value)
    }

    override fun isNavigable(): Boolean {
        return eventPublisher.publish("shouldTakeFocus", null) == true
    }

    override fun onReceivedError(description: String, errorCode: String, url: String) {
        eventPublisher.publish("onReceivedError", mapOf("errorMessage" to description, "errorCode" to errorCode, "url" to url))
    }

    override fun interceptRequest(url: String, scheme: String?, isMainFrame: Boolean): WebResourceResponse? {
        eventPublisher.publish("shouldInterceptRequest", mapOf("url" to url, "isMainFrame" to isMainFrame, "scheme" to scheme))
        // The WebResourceResponse is null. It always will be.
        return null
    }

    override fun onWebViewSizeChange(width: Float, height: Float) {
        eventPublisher.publish("webViewSizeChange", mapOf("height" to height, "width" to width))
    }

    override fun navigateTo(url: String) {
        // With no bound bridge the URL is dropped before any coroutine starts.
        bridge?.run { launch { UrlDispatchCoroutine(this@run, url).run() } }
    }

    // Nothing in the SDK draws a navigation bar for a web view, so the state is only logged.
    override fun updateNavigationState(isVisible: Boolean, isNext: Boolean, statusBarHeight: Int, colorText: String?, colorTextTitle: String?, colorTextBackground: String?, history: ArrayList<String>) {
        DraraTixLog.d("updateNavigationState($isVisible, $isNext, $statusBarHeight, $colorText, $colorTextTitle, $colorTextBackground, $history)")
    }

    override fun callJavascriptMethod(methodName: String, data: String?) {
        // Data is spliced in as written: methodName "show" with data "1, 2" evaluates show(1, 2),
        // and null data gives show().
        bridge?.run { launch { EvaluateScriptCoroutine(this@run, "$methodName(${data ?: ""})").run() } }
    }

    override fun reload() {
        // The safe cast skips the reload when the container is missing or not a WebViewContainer.
        bridge?.run { launch { (container as? WebViewContainer)?.run { webView.reload() } } }
    }

    override fun scrollTo(scrollX: Float, scrollY: Float) {
        // toInt truncates toward zero, so 12.9 scrolls to pixel 12.
        bridge?.run { launch { (container as? WebViewContainer)?.run { webView.scrollTo(scrollX.toInt(), scrollY.toInt()) } } }
    }
}
