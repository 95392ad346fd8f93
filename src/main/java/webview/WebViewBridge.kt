/*
 * Presents one web view to the shared web view interface. Calls that touch the web view are
 * launched as coroutines on the given scope. Most other calls go straight to the delegates. On
 * creation it binds itself as the native object of sharedInterface and pushes that interface's
 * configuration JSON into the container. Permission requests wait in pendingPermissionRequests by
 * id until permissionResponse parses a JSON answer, takes the request out and grants or denies it.
 * After a render process crash the bridge can rebuild the web view and rewire its clients to the
 * container's bridge.
 */
package webview

import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import app.imagecache.NavigationRedirected
import app.imagecache.UrlFilter
import app.js.JsEngine
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.lifecycle.LifecycleHandler
import org.json.JSONException
import org.json.JSONObject
import app.presentation.EventPublisher

/**
 * Forwards most calls to sharedInterface, urlFilter and lifecycleHandler. Web view work goes to
 * container, and only when it is a WebViewContainer.
 */
class WebViewBridge(
    var container: JsWebContainer?,
    viewModelIdentifier: String,
    jsEngine: JsEngine,
    val scope: CoroutineScope,
    eventPublisher: EventPublisher,
    val urlFilter: UrlFilter,
    val lifecycleHandler: LifecycleHandler,
    val sharedInterface: SharedWebViewInterface
) : WebViewPresenter, UrlFilter by urlFilter, LifecycleHandler by lifecycleHandler, CoroutineScope, DownloadListener,
    SharedWebViewInterface by sharedInterface {

    /**
     * Holds the callback from the latest onShowFileChooser, so the answer to the chooser can later
     * be sent to the web view.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    var pendingRequestId = 0

    /**
     * Init blocks and property initializers run in declaration order, so this block runs before
     * pendingPermissionRequests below exists, and nothing reached from here may use that map.
     */
    init {
        sharedInterface.bindNativeObject(this)
        // The first configuration is applied at once. The parsed values are dropped if the
        // container is null or is not a WebViewContainer.
        updateWebViewConfiguration(getWebViewConfigurationJson())
    }

    /**
     * Keyed by permission id and kept in insertion order; permissionResponse takes an entry out
     * when the answer for its id arrives.
     */
    val pendingPermissionRequests = LinkedHashMap<Int, PermissionRequest>()

    override fun navigateTo(url: String) = sharedInterface.navigateTo(url)

    /**
     * Each web view call is launched on scope. The container is checked when the coroutine runs,
     * so nothing happens if it has been cleared or is not a WebViewContainer.
     */
    override fun navigateForward() {
        launch {
            (container as? WebViewContainer)?.run { webView.goForward() }
        }
    }

    override fun navigateBack() {
        launch {
            (container as? WebViewContainer)?.run { webView.goBack() }
        }
    }

    override fun isNavigable(): Boolean = sharedInterface.isNavigable()

    override fun isReady(): Boolean = sharedInterface.isReady()

    override fun updateNavigationState(
        isVisible: Boolean,
        isNext: Boolean,
        statusBarHeight: Int,
        colorText: String?,
        colorTextTitle: String?,
        colorTextBackground: String?,
        history: ArrayList<String>
    ) =
        sharedInterface.updateNavigationState(isVisible, isNext, statusBarHeight, colorText, colorTextTitle, colorTextBackground, history)

    override fun removeJavascriptInterface() {
        launch {
            (container as? WebViewContainer)?.removeJavascriptInterface()
        }
    }

    override fun addJavascriptInterface() {
        launch {
            (container as? WebViewContainer)?.addJavascriptInterface()
        }
    }

    override fun callJavascriptMethod(methodName: String, data: String?) =
        sharedInterface.callJavascriptMethod(methodName, data)

    override fun pauseJSExecution() {
        launch {
            (container as? WebViewContainer)?.run { webView.pauseTimers() }
        }
    }

    override fun resumeJSExecution() {
        launch {
            (container as? WebViewContainer)?.run { webView.resumeTimers() }
        }
    }

    override fun runScript(script: String) {
        // The script runs by loading it as a javascript: URL, so no result comes back to the
        // caller.
        launch {
            (container as? WebViewContainer)?.run { webView.loadUrl("javascript:$script") }
        }
    }

    // The dialog is always reported as handled; when the shared interface declines it, it is dismissed here.
    override fun handleJsDialog(showCancel: Boolean, url: String, message: String, jsResult: JsResult): Boolean {
        // Here the cast is not a safe cast. A container that is not a WebViewContainer throws
        // instead of being skipped.
        if (sharedInterface.handleJsDialog(showCancel, url, message, jsResult)) {
            container?.let { (it as WebViewContainer).showJsDialog(showCancel, message, jsResult) }
        } else if (showCancel) {
            // A declined dialog with a cancel button resolves as cancelled, so a page's confirm()
            // returns false; a dialog without one is confirmed.
            jsResult.cancel()
        } else {
            jsResult.confirm()
        }
        return true
    }

    override fun handleFileChooser(params: WebChromeClient.FileChooserParams): Boolean = sharedInterface.handleFileChooser(params)

    override fun handlePermissionRequest(request: PermissionRequest, permissionId: Int) = sharedInterface.handlePermissionRequest(request, permissionId)

    @Throws(JSONException::class)
    override fun permissionResponse(data: String) {
        // A bad or missing field throws JSONException out of this method before the remove below,
        // and the pending request then stays in the map.
        with(JSONObject(data)) {
            val id = getInt("permissionId")
            val permissionsJsonArray = getJSONArray("permissions")
            val permissionMap = HashMap<String, Boolean>()
            // For permissions
            // [{"permission":"android.webkit.resource.VIDEO_CAPTURE","granted":true},{"permission":"android.webkit.resource.AUDIO_CAPTURE","granted":false}],
            // only video capture ends up granted.
            for (j in 0 until permissionsJsonArray.length()) {
                val obj = permissionsJsonArray.getJSONObject(j)
                val permission = obj.getString("permission")
                // If a permission name repeats, the last granted value wins.
                permissionMap[permission] = obj.getBoolean("granted")
            }
            // The entry is removed before any grant. A second answer with the same id gets null,
            // and the safe calls below then skip both grant and deny.
            val request = pendingPermissionRequests.remove(id)
            try {
                val mediaPermissions = permissionMap.filter {
                    it.value
                }
                val mediaGrants = ArrayList<String>(mediaPermissions.size)
                for ((permission, _) in mediaPermissions) {
                    mediaGrants.add(permission)
                }
                // Partial grants are allowed. Deny is sent only when no entry is granted, which
                // includes an empty permissions array.
                if (mediaGrants.isNotEmpty()) {
                    request?.grant(mediaGrants.toTypedArray())
                } else {
                    request?.deny()
                }
            } catch (e: Exception) {
                DraraTixLog.e("Exception while adjusting permissions: ${e.localizedMessage}")
            } catch (error: Error) {
                DraraTixLog.e("Error while adjusting permissions: ${error.localizedMessage}")
            }
        }
    }

    override fun interceptRequest(url: String, scheme: String?, isFromMainFrame: Boolean): WebResourceResponse? =
        sharedInterface.interceptRequest(url, scheme, isFromMainFrame)

    override fun onReceivedError(description: String, errorCode: String, url: String) =
        sharedInterface.onReceivedError(description, errorCode, url)

    override fun updateWebViewConfiguration(data: String) {
        @Suppress("SwallowedException")
        val updated: WebViewConfigUpdate? = try {
            val config = JSONObject(data)
            // backgroundColor joins the two strings with alpha first; for example, alpha "FF" and
            // backgroundColor "000000" give "FF000000".
            WebViewConfigUpdate(
                scrollable = config.getBoolean("isWebViewScrollable"),
                bounceEnable = config.getBoolean("isWebViewScrollBounceEnabled"),
                allowPinchGesture = config.getBoolean("allowsPinchGesture"),
                linkPreview = config.getBoolean("allowsLinkPreview"),
                javascriptEnabled = config.getBoolean("javaScriptEnabled"),
                domStorageEnabled = config.getBoolean("domStorageEnabled"),
                loadWithOverviewMode = config.getBoolean("loadWithOverviewMode"),
                useWideViewPort = config.getBoolean("useWideViewPort"),
                displayZoomControls = config.getBoolean("displayZoomControls"),
                builtInZoomControls = config.getBoolean("builtInZoomControls"),
                supportMultiWindow = config.getBoolean("supportsMultipleWindows"),
                backgroundColor = "${config.getString("alpha")}${config.getString("backgroundColor")}",
                customUserAgent = config.getString("customUserAgent"),
                playbackRequiresUserAction = config.getBoolean("playbackRequiresUserAction")
            )
        } catch (e: Exception) {
            DraraTixLog.e("Exception parsing config ${e.localizedMessage}")
            null
        }

        if (updated != null) {
            container?.let {
                (it as? WebViewContainer)?.run {
                    // The settings are replaced as a whole, so no field keeps its old value;
                    // applySettings then pushes them to the web view.
                    settings = WebViewConfiguration(
                        scrollable = updated.scrollable,
                        bounceEnable = updated.bounceEnable,
                        allowPinchGesture = updated.allowPinchGesture,
                        linkPreview = updated.linkPreview,
                        javascriptEnabled = updated.javascriptEnabled,
                        domStorageEnabled = updated.domStorageEnabled,
                        loadWithOverviewMode = updated.loadWithOverviewMode,
                        displayZoomControls = updated.displayZoomControls,
                        builtInZoomControls = updated.builtInZoomControls,
                        supportMultiWindow = updated.supportMultiWindow,
                        useWideViewPort = updated.useWideViewPort,
                        backgroundColor = updated.backgroundColor,
                        customUserAgent = updated.customUserAgent,
                        playbackRequiresUserAction = updated.playbackRequiresUserAction
                    )
                    applySettings()
                }
            }
        } else {
            DraraTixLog.d("Error parsing webview configuration update event")
        }
    }

    override fun onRenderProcessGone(): Boolean {
        DraraTixLog.e("onRenderProcessGone - The webview has reported a crash")
        // sharedInterface decides whether the web view is rebuilt, and the same flag is returned
        // to the caller.
        val shouldReset = sharedInterface.onRenderProcessGone()
        container?.let {
            (it as? WebViewContainer)?.run {
                DraraTixLog.d("Removing webview {${webView.hashCode()}")
                // The crashed view is removed even when no reset follows, which leaves the
                // container empty.
                removeAllViews()
                if (shouldReset) {
                    // The new web view gets settings first, then its clients, and only then is
                    // added to the container.
                    webView = createWebView(context)
                    applySettings()
                    // The clients and download listener come from the container's bridge, not from
                    // this object, and are skipped when that bridge is null.
                    bridge?.let { presenter ->
                        webView.apply {
                            webViewClient = PageEventClient(presenter)
                            webChromeClient = ChromeClient(presenter)
                            setDownloadListener(presenter)
                        }
                    }
                    addWebView(webView)
                }
            }
        }
        return shouldReset
    }

    override fun getWebViewConfigurationJson(): String =
        sharedInterface.getWebViewConfigurationJson()

    override fun reload() = sharedInterface.reload()

    override fun scrollTo(scrollX: Float, scrollY: Float) = sharedInterface.scrollTo(scrollX, scrollY)

    override fun dispatchEvent(event: String) {
        lifecycleHandler.dispatchEvent(event)
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        DraraTixLog.d("onDownloadStart $url with type $mimetype")

        // Only a NavigationRedirected result loads anything; any other result leaves the download
        // unhandled here.
        urlFilter.shouldRedirectUrl(url, mimetype).let { result ->
            if (result is NavigationRedirected) {
                // Unlike the launched calls, this load runs directly on the thread that delivered
                // the download callback.
                container?.let { (it as? WebViewContainer)?.loadUrl(result.url, null) }
            }
        }
    }

    override fun imageCaptured(url: String) {
        launch {
            (container as? WebViewContainer)?.imageCaptured(url)
        }
    }

    override fun setUrl(url: String) {
        launch {
            (container as? WebViewContainer)?.run { webView.loadUrl(url) }
        }
    }

    override fun setCatalogFramePost(data: String) {
        launch {
            (container as? WebViewContainer)?.setCatalogFramePost(data)
        }
    }

    override fun setAdHtml(data: String) {
        launch {
            (container as? WebViewContainer)?.run {
                // The HTML is loaded as UTF-8 text/html with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
            }
        }
    }

    override fun postUrl(url: String, postParams: String) {
        // postParams are encoded as UTF-8 bytes by toByteArray and sent as the POST body.
        launch {
            (container as? WebViewContainer)?.run { webView.postUrl(url, postParams.toByteArray()) }
        }
    }

    /**
     * Every launch in this class runs in scope's context, so that scope's dispatcher picks the
     * thread. Cancelling the scope also drops web view calls that have not run yet.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        DraraTixLog.d("onShowFileChooser")
        // Any earlier callback first receives null, which the web view treats as a cancelled
        // chooser, so the new one can take its place.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = filePathCallback
        // The chooser is handled through the delegated handleFileChooser, and its result tells the
        // web view whether a chooser is shown.
        return handleFileChooser(fileChooserParams)
    }
}
