package app.presentation

import android.content.pm.ActivityInfo
import android.view.View
import app.jsinterface.JsBridge
import app.view.ViewIds
import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import app.presentation.DisplayTestSupport.started
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * D3: showing a loaded ad opens the offer viewer with the ad's URL in its WebView (under Robolectric
 * the WebView loads nothing: the URL reaching it is the viewer's job); the host hears started,
 * impression, rewarded and closed in order; a measurement session runs around the display.
 */
@RunWith(RobolectricTestRunner::class)
class ShowAdTest {
    /**
     * One server handle per test instance; reset runs before every test so an answer overridden
     * with server.answer in one test is not relied on by the next.
     */
    private val server = StandInServer.start()

    @Before
    fun reset() = server.reset()

    @Test
    fun showAdOpensTheOfferViewerAndReportsToTheHost() {
        val placement = placement("rewarded")
        assertTrue(load(placement))
        val host = DisplayTestSupport.Recorder()

        // showAd starts the viewer activity; started fetches it, and its controller is cast to the
        // full-screen WebView controller that this rewarded placement is expected to get.
        placement.showAd(host)
        val viewer = started(DraraTixOfferViewerActivity::class.java)
        val viewController = viewer.get().controller as DraraTixBaseFullScreenWebViewController
        val webView = viewController.webViewContainer.webView
        awaitUntil("the ad's URL never reached the WebView") {
            shadowOf(webView).lastLoadedUrl == StandInServer.BASE + "/draratix/offer.html"
        }
        // Events arrive asynchronously, so the test first waits for at least two and then compares
        // the exact list; any further event arriving first would make the equality fail.
        awaitUntil("the host never heard the impression") { host.events.size >= 2 }
        assertEquals(listOf("started", "impression"), host.events)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.get().requestedOrientation)
        // The same display model object serves both displays: its registry is checked to gain a
        // session while an ad shows and to fall back to null when the display ends.
        val measurement = viewController.adDisplayModel!!
        awaitUntil("no measurement session around the display") { measurement.registry?.adSession != null }

        // The ad draws its own close button: the viewer keeps a close area over it.
        (shadowOf(webView).getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as JsBridge).postMessage("useCustomClose", "true")
        awaitUntil("no custom close area") { viewController.getRootLayout().findViewById<View>(ViewIds.customCloseButton) != null }
        // Clicking the custom close area ends the display; the expected list has the reward,
        // coins:10, before closed:true.
        viewController.getRootLayout().findViewById<View>(ViewIds.customCloseButton).performClick()
        awaitUntil("the host never heard the close") { host.events.any { it.startsWith("closed") } }
        assertEquals(listOf("started", "impression", "rewarded:coins:10", "closed:true"), host.events)
        assertEquals(null, measurement.registry)
        assertTrue(viewer.get().isFinishing)
        // A shown ad is consumed, so the placement must be loaded again before the second display.
        assertTrue(!placement.isAdAvailable())

        // The next ad's page crashes: the ad ends unrewarded and unfinished, and so does its session.
        assertTrue(load(placement))
        val next = DisplayTestSupport.Recorder()
        placement.showAd(next)
        val crashed = started(DraraTixOfferViewerActivity::class.java)
        val crashedWebView = crashed.get().controller!!.webViewContainer.webView
        awaitUntil("no measurement session around the next ad") { measurement.registry?.adSession != null }
        // Calling the client's onRenderProcessGone directly makes the page crash; the expected
        // events then have no reward and end with closed:false.
        shadowOf(crashedWebView).webViewClient.onRenderProcessGone(crashedWebView, null)
        awaitUntil("the crash never closed the viewer") { crashed.get().isFinishing }
        assertEquals(null, measurement.registry)
        // The test waits for the closed event only after driving the crashed activity through
        // pause, stop and destroy.
        crashed.pause().stop().destroy()
        awaitUntil("the host never heard the close") { next.events.any { it.startsWith("closed") } }
        assertEquals(listOf("started", "impression", "closed:false"), next.events)
    }

    @Test
    fun anOfferThatDoesNotParseIsDismissedAndReported() {
        // The offer's ad object has a url but no type field, so parsing fails before any viewer
        // can start.
        server.answer("/draratix/v1/ads/interstitial", 200, """{"ad": {"url": "no type"}}""")
        val placement = placement("interstitial")
        assertTrue(load(placement))
        val host = DisplayTestSupport.Recorder()

        placement.showAd(host)
        awaitUntil("the host never heard the dismissal") { host.events.isNotEmpty() }
        assertEquals(listOf("closed:false"), host.events)
        awaitUntil("the parse error never reached the server") {
            server.requestsTo("/draratix/v1/client_errors").any { it.body.contains("JSONParsingFailure") }
        }
        // A null next started activity shows that nothing was launched for the unparsable offer.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
