/*
 * Checks the JavaScript bridge around the offer viewer's WebView. A navigateTo command sent
 * through the JS interface loads its URL. The client's shouldOverrideUrlLoading answers from the
 * page's navigation filter. A JS dialog reports back to its JsResult. A load error becomes a
 * display error for the host and an alert whose button closes the ad. The test also builds a
 * WebViewBridge around a container that is not a WebView, reusing the live bridge's scope, filter,
 * lifecycle handler and shared interface. Last, it checks that the measurement session ends when
 * the activity is destroyed.
 */
package app.presentation

import android.app.AlertDialog
import android.net.Uri
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import app.jsinterface.JsBridge
import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import app.presentation.DisplayTestSupport.started
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import webview.JsWebContainer
import webview.WebViewBridge

/** D9: the WebView's JS-interface commands act on it, its events reach JS (an error becomes the host's display error and an alert that closes the ad), and JS's filter decides navigations. */
@RunWith(RobolectricTestRunner::class)
class WebViewBridgeTest {
    init { StandInServer.start().reset() }

    /**
     * A minimal main-frame GET request made with a gesture, so shouldOverrideUrlLoading can be
     * called directly.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun commandsEventsAndTheNavigationFilter() {
        val placement = placement("rewarded")
        assertTrue(load(placement))
        val host = DisplayTestSupport.Recorder()
        placement.showAd(host)
        val viewer = started(DraraTixOfferViewerActivity::class.java)
        val container = viewer.get().controller!!.webViewContainer
        val webView = container.webView
        val client = shadowOf(webView).webViewClient

        (shadowOf(webView).getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as JsBridge).navigateTo("http://example.invalid/next")
        awaitUntil("navigateTo never reached the WebView") { shadowOf(webView).lastLoadedUrl == "http://example.invalid/next" }
        assertEquals("http://example.invalid/next", container.getCurrentUrl())

        // True means the WebView does not load the URL itself: the blocked host is refused, other
        // passes through, and old is redirected so the client loads new instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("http://blocked.invalid/page")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("http://example.invalid/other")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("http://example.invalid/old")))
        assertEquals("http://example.invalid/new", shadowOf(webView).lastLoadedUrl)

        assertEquals(true, container.settings?.javascriptEnabled)

        // A page's dialog without a cancel button, closed by back, answers the page.
        val answer = JsResult {}
        container.showJsDialog(false, "Sure?", answer)
        // Cancelling the dialog acts as the back key; the JsResult must hear it was cancelled so
        // the page's script is not left waiting.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        awaitUntil("the page never heard its dialog close") { shadowOf(answer).wasCancelled() }

        // A failed page is the host's display error and an alert whose OK closes the ad.
        client.onReceivedError(webView, -2, "host lookup", "http://example.invalid/new")
        awaitUntil("the host never heard the display error") { "error:DISPLAY_ERROR" in host.events }
        awaitUntil("no alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The alert's negative button is the one that closes the ad, so error:DISPLAY_ERROR comes
        // before closed:false in the host's list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        awaitUntil("the alert never closed the ad") { host.events.any { it.startsWith("closed") } }
        assertEquals(listOf("started", "impression", "error:DISPLAY_ERROR", "closed:false"), host.events)
        // A bridge can be built for any JsWebContainer; web view work is only for a WebViewContainer.
        val bridge = container.bridge!!
        val engine = DisplayTestSupport.controller().applicationModule.presentationStore.presentationJsEngine
        val other = object : JsWebContainer {
            override var containingActivity: android.app.Activity? = null
            override fun getProgress() = 0
            override fun getCurrentUrl(): String? = null
            override fun setUserAgent(userAgent: String) {}
            override fun evaluateScript(script: String) {}
        }
        // Building the bridge is the whole check: it must not throw when the container is not a
        // WebViewContainer.
        WebViewBridge(other, "other", engine, bridge.scope, ViewModelFactory.createViewModel(engine, "other"),
            bridge.urlFilter, bridge.lifecycleHandler, bridge.sharedInterface)
        // The measurement session goes with the screen.
        viewer.pause().stop().destroy()
        // viewer.get() still returns the destroyed activity, so its controller's display model can
        // be read after destroy.
        awaitUntil("the measurement session outlived its screen") { viewer.get().controller!!.adDisplayModel!!.registry == null }
    }
}
