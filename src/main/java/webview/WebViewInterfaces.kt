/*
 * Declares three contracts that tie a WebView to its JS view model. SharedWebViewInterface takes
 * the WebView's events and queries inward, WebViewPresenter carries the view model's commands back
 * out, and JsWebContainer is the view-side handle that evaluates scripts and reports progress and
 * the current URL. Scripts end in JsWebContainer.evaluateScript, the call EvaluateScriptCoroutine
 * makes. Several signatures take Android WebView types, so implementers live on the platform side.
 */
package webview

import android.app.Activity
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse

/** The WebView's events as its JS view model hears them (WebViewEventBridge). */
interface SharedWebViewInterface {
    var identifier: String
    /**
     * Takes Any, so nothing here checks the type; the implementation decides what it accepts.
     */
    fun bindNativeObject(nativeObject: Any)
    fun onPageStarted(url: String)
    fun onLoadData()
    fun onPageFinished(url: String)
    fun getWebViewConfigurationJson(): String
    /**
     * Carries the whole back/forward state in one call; history is a list of strings, the same
     * shape updateNavigationState passes.
     */
    fun onHistoryStateChanged(
        canNavigateBack: Boolean,
        canNavigateForward: Boolean,
        currentIndex: Int,
        currentUrl: String?,
        currentHost: String?,
        currentTitle: String?,
        history: ArrayList<String>
    )
    fun handlePermissionRequest(request: PermissionRequest, permissionId: Int)
    /**
     * In the matching WebChromeClient callbacks a true result means the event is handled by the
     * app rather than by the WebView.
     */
    fun handleFileChooser(params: WebChromeClient.FileChooserParams): Boolean
    fun handleJsDialog(showCancel: Boolean, url: String, message: String, jsResult: JsResult): Boolean
    fun isReady(): Boolean
    fun onRenderProcessGone(): Boolean
    fun onJsMessage(name: String, message: String?)
    fun publishValue(value: String)
    fun isNavigable(): Boolean
    fun onReceivedError(description: String, errorCode: String, url: String)
    /**
     * A null result supplies no response; in WebViewClient.shouldInterceptRequest null lets the
     * WebView load the request itself.
     */
    fun interceptRequest(url: String, scheme: String?, isFromMainFrame: Boolean): WebResourceResponse?
    fun onWebViewSizeChange(width: Float, height: Float)
    /**
     * navigateTo, updateNavigationState, callJavascriptMethod, reload and scrollTo match
     * WebViewPresenter's signatures exactly, so a class implementing both interfaces satisfies
     * each pair with one override.
     */
    fun navigateTo(url: String)
    fun updateNavigationState(
        isVisible: Boolean,
        isNext: Boolean,
        statusBarHeight: Int,
        colorText: String?,
        colorTextTitle: String?,
        colorTextBackground: String?,
        history: ArrayList<String>
    )
    fun callJavascriptMethod(methodName: String, data: String?)
    fun reload()
    fun scrollTo(scrollX: Float, scrollY: Float)
}

/** The commands the JS view model gives its WebView (WebViewBridge). */
interface WebViewPresenter {
    fun navigateTo(url: String)
    fun navigateForward()
    fun navigateBack()
    fun updateNavigationState(
        isVisible: Boolean,
        isNext: Boolean,
        statusBarHeight: Int,
        colorText: String?,
        colorTextTitle: String?,
        colorTextBackground: String?,
        history: ArrayList<String>
    )
    fun removeJavascriptInterface()
    fun addJavascriptInterface()
    fun callJavascriptMethod(methodName: String, data: String?)
    fun pauseJSExecution()
    fun resumeJSExecution()
    fun runScript(script: String)
    fun permissionResponse(data: String)
    fun updateWebViewConfiguration(data: String)
    fun imageCaptured(url: String)
    fun setUrl(url: String)
    fun setCatalogFramePost(data: String)
    fun setAdHtml(data: String)
    fun postUrl(url: String, postParams: String)
    fun reload()
    fun scrollTo(scrollX: Float, scrollY: Float)
}

/** The view side of WebViewBridge (WebViewContainer). */
interface JsWebContainer {
    /**
     * Nullable and mutable: a container may have no Activity, and callers must handle that.
     */
    var containingActivity: Activity?
    fun getProgress(): Int
    fun getCurrentUrl(): String?
    fun setUserAgent(userAgent: String)
    /**
     * Reached by EvaluateScriptCoroutine.run only while the owner's container is set.
     */
    fun evaluateScript(script: String)
}
