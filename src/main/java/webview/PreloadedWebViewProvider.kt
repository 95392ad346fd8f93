/*
 * Returns the container preloaded for a view model identifier and asks the preload controller to
 * drop that entry, or builds a new container when no entry exists.
 */
package webview

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog
import app.preload.PreloadController

/**
 * Hands out the web view preloaded for a view model, or a new one when none was preloaded.
 */
internal class PreloadedWebViewProvider(val appContext: Context, val preloadController: PreloadController) {
    fun getPreloadedWebView(viewModelIdentifier: String, customUserAgent: String?): WebViewContainer {
        DraraTixLog.d("getPreloadedWebView for $viewModelIdentifier")
        var preloadedWebView: WebViewContainer? = null
        if (preloadController.preloadedWebViewMap.containsKey(viewModelIdentifier)) {
            DraraTixLog.d("Preloaded WebView found for $viewModelIdentifier")
            preloadedWebView = preloadController.preloadedWebViewMap[viewModelIdentifier]
            preloadController.removeInstance(viewModelIdentifier)
        }
        // customUserAgent is set only on a newly built container; a preloaded one is returned as
        // it is.
        return preloadedWebView ?: WebViewContainer(appContext).apply { customUserAgent?.let { setUserAgent(it) } }
    }
}
