/*
 * Hosts one WebView inside a FrameLayout and connects it to the SDK. bind builds a WebViewBridge
 * from the SDK's presenter factory and installs PageEventClient, ChromeClient, the download
 * listener and both JavaScript interfaces; attach, detach and size events then flow to that
 * bridge. applySettings copies the optional settings onto the WebView, showJsDialog answers page
 * dialogs through the containing activity, and destroy unwinds bridge and WebView. loadUrl
 * attaches interfaces only when a bridge exists, so a page loaded before bind gets none.
 */
package webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.imagecache.EventPublisherDelegate
import app.imagecache.pxToDp
import app.init.SdkState
import app.jsinterface.JsBridge
import app.jsinterface.MraidBridge
import app.lifecycle.LifecycleObserver
import app.presentation.DefaultPresenterFactory
import app.presentation.PresenterFactory
import app.presentation.ViewModelFactory
import app.resources.StringResources
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Wrap a single [WebView]
 */
internal class WebViewContainer(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    name: String? = null,
    webView: WebView = createWebView(context)
) : FrameLayout(context, attrs, defStyle), JsWebContainer {
    /**
     * Every method works on this field; addWebView only adds a view to the layout and does not
     * replace it.
     */
    var webView: WebView = webView

    var bridge: WebViewBridge? = null
    var settings: WebViewConfiguration? = null
    /**
     * showJsDialog needs this activity and shows nothing while it is null.
     */
    override var containingActivity: Activity? = null

    private val presenterFactory: PresenterFactory?
        get() {
            // Read from SdkState on each access, so it is null whenever the SDK has no controller.
            return SdkState.get().run {
                sdkController?.applicationModule?.presentationStore
            }
    }

    init {
        // The constructor's WebView, a fresh one from createWebView by default, fills the frame.
        addWebView(webView)
    }

    override fun getProgress(): Int {
        return webView.progress
    }

    /**
     * Both button handlers dismiss the dialog directly, and a dismiss does not fire the cancel
     * listener, so jsResult is resolved exactly once per dialog.
     */
    private fun cancelJsResult(jsResult: JsResult, di: DialogInterface, eventType: Int) {
        di.dismiss()
        jsResult.cancel()
    }

    private fun confirmJsResult(jsResult: JsResult, di: DialogInterface, eventType: Int) {
        di.dismiss()
        jsResult.confirm()
    }

    /**
     * Runs for back presses and outside touches, which cancel the dialog rather than dismiss it,
     * so the page's dialog still resolves as cancelled.
     */
    private fun cancelOnDismiss(jsResult: JsResult, di: DialogInterface) {
        jsResult.cancel()
    }

    override fun getCurrentUrl(): String? {
        return webView.url
    }

    override fun setUserAgent(userAgent: String) {
        webView.settings.userAgentString = userAgent
    }

    public override fun onAttachedToWindow() {
        DraraTixLog.d("onAttachedToWindow ${bridge?.sharedInterface?.identifier}")
        // The attach event reaches the lifecycle handler before the superclass runs, while the
        // detach event below is sent after it.
        bridge?.lifecycleHandler?.dispatchEvent("onAttachedToWindow")
        super.onAttachedToWindow()
    }

    public override fun onDetachedFromWindow() {
        DraraTixLog.d("onDetachedFromWindow ${bridge?.sharedInterface?.identifier}")
        super.onDetachedFromWindow()
        bridge?.lifecycleHandler?.dispatchEvent("onDetachedFromWindow")
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width and height go through pxToDp before the page receives them; nothing is sent while
        // no bridge is bound.
        bridge?.let {
            it.sharedInterface.onWebViewSizeChange(
                pxToDp(w, context),
                pxToDp(h, context)
            )
        }
    }

    /**
     * Manually cleanup WebView
     */
    fun destroy() {
        // The page is blanked only when the shared interface reports ready.
        if (bridge?.sharedInterface?.isReady() == true) {
            webView.loadUrl("about:blank")
        }
        // Both directions of the link between this container and the bridge are cut.
        bridge?.container = null
        bridge = null
        containingActivity = null
        removeJsInterfaces()
        webView.apply {
            // Removing the chrome client and installing a plain WebViewClient stops further
            // callbacks from reaching ChromeClient and PageEventClient before the WebView is
            // destroyed.
            webChromeClient = null
            webViewClient = WebViewClient()
            destroy()
        }
    }

    /**
     * Add WebView instance on top of all other views
     */
    fun addWebView(webView: WebView) {
        webView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.addView(webView)
    }

    /**
     * Execute JavaScript on current WebView
     */
    override fun evaluateScript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    /**
     * Bind WebView to the view model with the given identifier
     */
    fun bind(viewModelIdentifier: String, userAgent: String?) {
        // A null or blank user agent leaves the current one in place.
        if (!userAgent.isNullOrBlank()) {
            webView.settings.userAgentString = userAgent
        }

        val boundBridge = bridge
        if (boundBridge != null) {
            // An already bound container is only renamed and rebound when the identifier differs,
            // and it returns either way, so no second bridge or extra interface attachment happens
            // here.
            if (boundBridge.sharedInterface.identifier != viewModelIdentifier) {
                DraraTixLog.d("Rebind webview from ${boundBridge.sharedInterface.identifier} to $viewModelIdentifier")
                boundBridge.sharedInterface.identifier = viewModelIdentifier
                boundBridge.sharedInterface.bindNativeObject(boundBridge)
            }
            return
        }

        presenterFactory?.let { factory ->
            val defaultFactory = factory as DefaultPresenterFactory
            val viewModel = ViewModelFactory.createViewModel(defaultFactory.presentationJsEngine, viewModelIdentifier)
            val jsEngine = defaultFactory.presentationJsEngine
            val scope = defaultFactory.coroutineScope
            // One view model is shared by the bridge, the event publisher, the lifecycle observer
            // and the event bridge; the publisher and observer also share the factory's scope.
            val newBridge = WebViewBridge(
                this,
                viewModelIdentifier,
                jsEngine,
                scope,
                viewModel,
                EventPublisherDelegate(viewModel, scope),
                LifecycleObserver(viewModel, scope),
                WebViewEventBridge(viewModel)
            )
            DraraTixLog.d("Updating webview with chrome, client, download, js listeners")
            webView.webViewClient = PageEventClient(newBridge)
            webView.webChromeClient = ChromeClient(newBridge)
            webView.setDownloadListener(newBridge)
            bridge = newBridge
        }

        DraraTixLog.d("Attaching JS Interfaces")
        bridge?.let {
            webView.addJavascriptInterface(JsBridge(it), "AndroidOfferViewerJavascriptInterface")
            webView.addJavascriptInterface(MraidBridge(it), "mraidJSInterface")
        }
    }

    fun setTouchEnabled(enabled: Boolean) {
        if (enabled) {
            webView.setOnTouchListener(null)
        } else {
            // Consuming only ACTION_MOVE blocks drags and scrolls, while a tap (down and up with
            // no move) still reaches the page.
            webView.setOnTouchListener { _, event ->
                event.action == MotionEvent.ACTION_MOVE
            }
            // Scrollbars are hidden on this container, not on the WebView, and enabling touch
            // again does not turn them back on.
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
    }

    fun showJsDialog(showCancel: Boolean, message: String, jsResult: JsResult) {
        // With no activity, no dialog appears and jsResult is neither confirmed nor cancelled.
        val activity = containingActivity ?: return

        val dialogBuilder = AlertDialog
            .Builder(activity)
            .setMessage(message)
            .setPositiveButton(StringResources.ok) { di, eventType ->
                confirmJsResult(jsResult, di, eventType)
            }
            .setOnCancelListener { di ->
                cancelOnDismiss(jsResult, di)
            }
        // The cancel button exists only when showCancel is true. Otherwise the dialog offers OK
        // alone.
        if (showCancel) {
            dialogBuilder
                .setNegativeButton(StringResources.cancel) { di, eventType ->
                    cancelJsResult(jsResult, di, eventType)
                }
                .setCancelable(true)
        }

        val dialog = dialogBuilder.create()
        // A touch outside or back cancels the dialog, and the cancel listener cancels the JsResult.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    fun pause() {
        webView.onPause()
    }

    fun loadUrl(url: String, userAgent: String?) {
        DraraTixLog.d("Attaching JS Interfaces")
        // Interfaces are added before loading because injected objects become visible to a page
        // only on its next load.
        bridge?.let {
            webView.addJavascriptInterface(JsBridge(it), "AndroidOfferViewerJavascriptInterface")
            webView.addJavascriptInterface(MraidBridge(it), "mraidJSInterface")
        }
        DraraTixLog.d("loadUrl($url) with userAgent = $userAgent")
        if (!userAgent.isNullOrBlank()) {
            webView.settings.userAgentString = userAgent
        }
        webView.loadUrl(url)
    }

    fun removeJavascriptInterface() = removeJsInterfaces()

    /**
     * Delegates to JsInterfaceAttacher, which attaches through the container the bridge points to,
     * and does nothing without a bridge.
     */
    fun addJavascriptInterface() = bridge?.let { JsInterfaceAttacher(it).attach() }

    // The picked picture goes to the page's open file chooser; none picked ("") is null.
    fun imageCaptured(url: String) = bridge?.run {
        fileChooserCallback?.onReceiveValue(if (url.isEmpty()) null else arrayOf(android.net.Uri.parse(url)))
        // Clearing the callback means a later capture finds none and nothing is delivered again.
        fileChooserCallback = null
    }

    fun setCatalogFramePost(data: String) = bridge?.let { PostUrlCoroutine(it, data).run() }

    fun removeJsInterfaces() {
        DraraTixLog.d("Removing JS Interfaces")
        if (bridge != null) {
            webView.removeJavascriptInterface("AndroidOfferViewerJavascriptInterface")
            webView.removeJavascriptInterface("mraidJSInterface")
        }
    }

    fun resume() {
        webView.onResume()
    }

    fun applySettings() {
        val settings = settings ?: return

        // A scrollable value of false blocks drag gestures through setTouchEnabled.
        setTouchEnabled(settings.scrollable)

        // The colour is stored without the '#', e.g. "FF0000" becomes "#FF0000", which is red; a
        // value parseColor cannot read makes it throw IllegalArgumentException.
        webView.setBackgroundColor(Color.parseColor("#${settings.backgroundColor}"))
        webView.overScrollMode = if (settings.bounceEnable) WebView.OVER_SCROLL_ALWAYS else WebView.OVER_SCROLL_NEVER

        // Only a non-empty custom user agent replaces the current one.
        settings.customUserAgent
            .takeIf { !it.isNullOrEmpty() }
            ?.let { webView.settings.userAgentString = it }

        webView.settings.apply {
            javaScriptEnabled = settings.javascriptEnabled
            domStorageEnabled = settings.domStorageEnabled
            loadWithOverviewMode = settings.loadWithOverviewMode
            useWideViewPort = settings.useWideViewPort
            setSupportZoom(settings.allowPinchGesture)
            displayZoomControls = settings.displayZoomControls
            builtInZoomControls = settings.builtInZoomControls
            // Multiple-window support is what lets ChromeClient.onCreateWindow receive popup
            // requests.
            setSupportMultipleWindows(settings.supportMultiWindow)
            mediaPlaybackRequiresUserGesture = settings.playbackRequiresUserAction
        }
    }
}
