/*
 * Runs the web-traffic offer flow in the offer viewer. Page 1 loads, and a countdown starts once
 * the page reports finished. The countdown pauses while the WebView container is off the window
 * and resumes when it is back. When it ends, Next loads page 2, whose own countdown leads to
 * Finish, which closes the ad with a reward. Robolectric's WebView loads nothing, so the test
 * calls the WebViewClient callbacks itself and moves time with advance. The helpers walk the view
 * tree to find buttons and texts by their labels. The second test covers a failed load and a
 * crashed page, which leave only the close button.
 */
package app.presentation

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.presentation.DisplayTestSupport.advance
import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import app.presentation.DisplayTestSupport.started
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** D7: a web-traffic offer runs its pages and countdowns (paused off screen) to the finish button; the footer shows its text. */
@RunWith(RobolectricTestRunner::class)
class WebTrafficTest {
    init { StandInServer.start().reset() }

    /**
     * Depth-first walk that collects every Button in the tree; a Button is not a ViewGroup, so the
     * walk never descends into one.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The same walk for TextViews; Button extends TextView, so button labels are included in this
     * list as well.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pagesAndCountdownRunToTheFinishButton() {
        val placement = placement("web_traffic")
        assertTrue(load(placement))
        val host = DisplayTestSupport.Recorder()
        placement.showAd(host)
        val viewer = started(DraraTixOfferViewerActivity::class.java)
        val traffic = viewer.get().controller as DraraTixWebTrafficViewController
        val webView = traffic.webViewContainer.webView
        val root = traffic.getRootLayout()
        val page1 = StandInServer.BASE + "/draratix/offer.html"

        awaitUntil("page 1 never reached the WebView") { shadowOf(webView).lastLoadedUrl == page1 }
        // The traffic controller replaces the WebView's user agent with this fixed string.
        assertEquals("DraraTixWebTraffic", webView.settings.userAgentString)
        assertTrue(texts(root).containsAll(listOf("Visit our sponsor", "Sponsored")))

        // The page loads (Robolectric's WebView loads nothing, so its client hears it here).
        shadowOf(webView).webViewClient.onPageFinished(webView, page1)
        awaitUntil("the countdown never started") { traffic.countdownJob != null }
        // Taken off the screen the countdown pauses; back on it, it resumes.
        val container = traffic.webViewContainer
        // Removing the container from the root takes it off the window, which must cancel the
        // countdown job; adding it back must leave countdownJob pointing at a job that is not
        // cancelled.
        root.removeView(container)
        awaitUntil("the countdown never paused") { traffic.countdownJob!!.isCancelled }
        // Three seconds pass while detached and Next must still be missing; after reattaching,
        // another advance(3) is enough to show it.
        advance(3)
        assertTrue(buttons(root).none { it.text == "Next" })
        root.addView(container)
        awaitUntil("the countdown never resumed") { !traffic.countdownJob!!.isCancelled }
        advance(3)
        awaitUntil("the next button never showed") { buttons(root).any { it.text == "Next" } }
        val next = buttons(root).single { it.text == "Next" }
        assertEquals(View.VISIBLE, next.visibility)

        next.performClick()
        // The second page is the first page's URL with page=2 added as a query.
        awaitUntil("page 2 never reached the WebView") { shadowOf(webView).lastLoadedUrl == "$page1?page=2" }
        shadowOf(webView).webViewClient.onPageFinished(webView, "$page1?page=2")
        // countdownJob may still hold the first, completed job, so the wait is for a job that is
        // not completed rather than for a non-null one.
        awaitUntil("the second countdown never started") { traffic.countdownJob?.isCompleted == false }
        advance(3)
        awaitUntil("the finish button never showed") { buttons(root).any { it.text == "Finish" } }
        val finish = buttons(root).single { it.text == "Finish" }
        assertEquals(View.VISIBLE, finish.visibility)
        // On the last page Finish takes over from Next: the Next button stays in the tree but is
        // GONE.
        assertEquals(View.GONE, next.visibility)

        finish.performClick()
        awaitUntil("the host never heard the close") { host.events.any { it.startsWith("closed") } }
        // Finishing the last page gives this offer's reward, coins:5, before closed:true.
        assertEquals(listOf("started", "impression", "rewarded:coins:5", "closed:true"), host.events)
    }

    @Test
    fun aFailedPageLeavesTheCloseButton() {
        // The footer has no background colour of its own.
        val ad = java.io.File("stubs/server/data/draratix/v1/ads/web_traffic.json").readText().replace("{{base}}", StandInServer.BASE)
        StandInServer.start().answer("/draratix/v1/ads/web_traffic", 200, ad.replace("\"background_color\": \"333333\", ", ""))
        val placement = placement("web_traffic")
        assertTrue(load(placement))
        val host = DisplayTestSupport.Recorder()
        placement.showAd(host)
        val traffic = started(DraraTixOfferViewerActivity::class.java).get().controller as DraraTixWebTrafficViewController
        val webView = traffic.webViewContainer.webView
        // A main-page load error, with -2 as Android's host-lookup error code, must bring up a
        // visible X close button.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "host lookup", StandInServer.BASE + "/draratix/offer.html")
        awaitUntil("the close button never showed") { buttons(traffic.getRootLayout()).any { it.text == "X" && it.visibility == View.VISIBLE } }
        // A crashed page is shown again with only the close button: its countdown stops.
        shadowOf(webView).webViewClient.onPageFinished(webView, StandInServer.BASE + "/draratix/offer.html")
        awaitUntil("the countdown never started") { traffic.countdownJob != null }
        // The countdown started by the reloaded page must be cancelled once its render process is
        // gone.
        shadowOf(webView).webViewClient.onRenderProcessGone(webView, null)
        awaitUntil("the countdown outlived the crash") { traffic.countdownJob!!.isCancelled }
        buttons(traffic.getRootLayout()).single { it.text == "X" }.performClick()
        awaitUntil("the host never heard the close") { host.events.any { it.startsWith("closed") } }
        // Closing through X ends unrewarded; only the last event is checked, since earlier ones
        // are not fixed here.
        assertEquals("closed:false", host.events.last())
    }
}
