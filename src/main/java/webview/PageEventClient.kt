/*
 * Turns WebView page events into calls on a WebViewBridge. Page start and finish go to the shared
 * interface, and each also sends a snapshot of navigation history. Load errors and render-process
 * loss are reported, and navigations and resource requests are decided by the bridge's URL filter
 * and interceptor.
 */
package webview

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.imagecache.NavigationAllowed
import app.imagecache.NavigationBlocked
import app.imagecache.NavigationRedirected
import app.imagecache.OpenOutsideApplication
import com.draratix.android.sdk.utility.DraraTixLog
import java.net.MalformedURLException
import java.net.URL

internal class PageEventClient(
    private val client: WebViewBridge
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        client.sharedInterface.onPageFinished(url)
        recordHistory(view)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        client.sharedInterface.onPageStarted(url)
        recordHistory(view)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        client.onReceivedError(description, errorCode.toString(), failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val isMainFrame = request.isForMainFrame

        // The filter's verdict maps to the WebView contract: returning false lets the WebView load
        // the URL itself, and returning true stops it.
        val result = client.urlFilter.urlNavigationAttempt(isMainFrame, url)

        return when (result) {
            NavigationAllowed.INSTANCE -> false
            NavigationBlocked.INSTANCE -> true
            is NavigationRedirected -> {
                val redirectUrl = result.url
                // A redirect loads the new URL in the bound container with no user agent override;
                // with no container the navigation is just dropped.
                client.container?.let { (it as WebViewContainer).loadUrl(redirectUrl, null) }

                true
            }
            // Opening outside the app, and any other verdict, also stop the WebView's own load.
            OpenOutsideApplication.INSTANCE -> true
            else -> true
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        val requestScheme = request.url.scheme
        val isMainFrameRequest = request.isForMainFrame
        // A null response from the bridge lets the WebView fetch the resource normally.
        return client.interceptRequest(url, requestScheme, isMainFrameRequest)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Unlike the older overload, this reports the WebView's current URL, not the failing
        // request's URL, and a null URL becomes the string "null".
        client.onReceivedError(
            error.description.toString(),
            error.errorCode.toString(),
            view.url.toString()
        )
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        DraraTixLog.d("onRenderProcessGone for ${view?.hashCode()}")

        client.onRenderProcessGone()
        // Returning true tells the system the loss is handled, so the app process is not killed
        // for it.
        return true
    }

    /**
     * Collects every entry URL in back-forward order. It runs on both page start and page finish,
     * so each load reports history twice.
     */
    private fun recordHistory(view: WebView) {
        val forwardBackList = view.copyBackForwardList()
        val entries = arrayListOf<String>()

        for (i in 0 until forwardBackList.size) {
            val url = forwardBackList.getItemAtIndex(i).url
            entries.add(url)
        }

        val domain = try {
            URL(view.url).host
        } catch (e: MalformedURLException) {
            view.url
        }

        client.onHistoryStateChanged(
            view.canGoBack(),
            view.canGoForward(),
            forwardBackList.currentIndex,
            forwardBackList.currentItem?.url,
            domain,
            view.title,
            entries
        )
    }
}
