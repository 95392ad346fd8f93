/*
 * Drives the in-app browser end to end under Robolectric: a loaded rewarded ad is shown, its offer
 * page posts "open" through the JS bridge, and the browser activity that starts is then exercised.
 * Each check feeds an event into the shadow WebView, its clients or the activity, then polls with
 * awaitUntil because the SDK answers asynchronously on the main looper. The setup's order matters,
 * since the browser only starts once the offer viewer exists and receives the open message.
 * nextStarted and page are how the tests see launched intents and speak as the page.
 */
package app.browser

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import app.jsinterface.JsBridge
import app.presentation.DisplayTestSupport
import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.load
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.started
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.ByteArrayOutputStream

/**
 * In-app browser overlay (D6): a shown offer's page asks for a link in the app; the browser opens on
 * it over the paused offer, its controls and its page's requests reach the JS view model's commands.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserOverlayTest {
    init { StandInServer.start().reset() }

    private val pageUrl = "${StandInServer.BASE}/draratix/browser.html"
    private lateinit var offerViewer: DraraTixOfferViewerActivity
    private lateinit var activity: DraraTixBrowserActivity

    /**
     * Polls until an activity has been started from the application, then returns its intent; the
     * intent is taken off the queue, so each launch is seen once.
     */
    private fun nextStarted(): Intent {
        var intent: Intent? = null
        awaitUntil("no activity started") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        // Non-null here, because awaitUntil fails the test rather than returning when nothing
        // starts.
        return intent!!
    }

    /**
     * Speaks as the browser's page: looks up the JS bridge the browser registered on its WebView
     * and posts a named message to it.
     */
    private fun page(name: String, body: String) = (shadowOf(activity.webViewContainer!!.webView).getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as JsBridge).postMessage(name, body)

    /**
     * The placement must load before showAd, and the offer viewer must be up before its page can
     * post "open"; only then does the browser activity start.
     */
    @Before
    fun openBrowserFromAShownOffer() {
        val placement = placement("rewarded")
        assertTrue(load(placement))
        placement.showAd(DisplayTestSupport.Recorder())
        // The offer page's "open" message with pageUrl, posted on the next line, is what launches
        // the browser activity.
        offerViewer = started(DraraTixOfferViewerActivity::class.java).get()
        (shadowOf(offerViewer.controller!!.webViewContainer.webView).getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as JsBridge).postMessage("open", pageUrl)
        activity = started(DraraTixBrowserActivity::class.java).get()
    }

    /**
     * One long scenario, because each step relies on the WebView history and activity state the
     * steps before it left.
     */
    @Test
    fun controlsAndPageRequestsReachTheBrowsersCommands() {
        val binding = activity.binding!!
        val webView = activity.webViewContainer!!.webView
        // The browser loads the requested link itself, and opening it pauses the offer's WebView
        // underneath.
        awaitUntil("the link never reached the browser's WebView") { shadowOf(webView).lastLoadedUrl == pageUrl }
        assertTrue(shadowOf(offerViewer.controller!!.webViewContainer.webView).wasOnPauseCalled())

        // The page's history enables the back button, which goes back in the WebView.
        shadowOf(webView).pushEntryToHistory(pageUrl)
        // Two history entries with the second current, so at first only going back is possible.
        shadowOf(webView).pushEntryToHistory("$pageUrl?next")
        // The buttons follow onPageFinished, so pushing history alone changes neither of them.
        shadowOf(webView).webViewClient.onPageFinished(webView, "$pageUrl?next")
        awaitUntil("the back button never followed the page") { binding.navigation.back.isEnabled }
        binding.navigation.back.performClick()
        awaitUntil("back never reached the WebView") { shadowOf(webView).goBackInvocations == 1 }
        // The WebView tells of each navigation when done; that answer lets the next press through.
        shadowOf(webView).webViewClient.onPageFinished(webView, pageUrl)
        awaitUntil("the forward button never followed the page") { binding.navigation.forward.isEnabled }
        binding.navigation.forward.performClick()
        awaitUntil("forward never reached the WebView") { shadowOf(webView).goForwardInvocations == 1 }
        shadowOf(webView).webViewClient.onPageFinished(webView, "$pageUrl?next")
        // Moving forward again puts the history at its last entry, so forward turns off.
        awaitUntil("the forward button never followed the page") { !binding.navigation.forward.isEnabled }

        // Share sends the current URL, now the ?next entry, wrapped in a chooser.
        binding.toolbar.share.performClick()
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("$pageUrl?next", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // A link to another app opens outside (a malformed one opens nothing); the page's calendar event opens the calendar.
        fun link(url: String) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            // A main-frame request with a gesture, as a user's tap on a top-level link would make.
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // A malformed intent URL could surface as an exception on this thread, so its uncaught
        // handler is swapped to collect them, then restored before checking none came.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        // true means the WebView does not load the URL itself; since the intent: link starts
        // nothing, the next started activity is the tel: one.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link("intent:#Intent;X.a=1;end")))
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link("tel:123")))
        assertEquals("tel:123", nextStarted().dataString)
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
        // The event data arrives as a JSON string; only the launched intent's action is checked.
        page("createCalendarEvent", """{"description": "Launch", "start": "2030-01-02T10:00+0000"}""")
        assertEquals(Intent.ACTION_INSERT, nextStarted().action)

        // The page's camera request asks Android for the camera; the grant reaches the page.
        var granted: List<String>? = null
        // Video capture is the only resource asked for; the test records what grant hands back,
        // and deny records an empty list.
        shadowOf(webView).webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(pageUrl)
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>) { granted = resources.toList() }
            override fun deny() { granted = emptyList() }
        })
        // Polled because the request reaches the activity asynchronously.
        awaitUntil("no permission asked") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.CAMERA"), request.requestedPermissions.toList())
        // Stands for the user accepting the system dialog: the same request code comes back with
        // one granted result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        awaitUntil("the page never heard the grant") { granted != null }
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)

        // The page's file chooser picks a picture.
        var chosen: List<Uri>? = null
        // A single-file request for images with capture off; these three values are the ones that
        // shape the request.
        val params = object : android.webkit.WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { chosen = it?.toList() }, params)
        var picker: Intent? = null
        // The browser launches the picker for a result, wrapped in a chooser.
        awaitUntil("no picture chooser") { shadowOf(activity).nextStartedActivityForResult?.intent?.also { picker = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, picker!!.action)
        // The picked picture's URI comes back as the result data, which the page receives as a
        // one-element array.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://pictures/1")))
        awaitUntil("the picture never reached the page") { chosen != null }
        assertEquals(listOf(Uri.parse("content://pictures/1")), chosen)
        // A cancelled chooser hands the page null.
        var cancelled: Array<Uri>? = arrayOf()
        // cancelled starts as an empty array, not null, so the wait below can tell the null a
        // cancel delivers from no answer at all.
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { cancelled = it }, params)
        // Picks up the second picker launch, reusing picker.
        awaitUntil("no picture chooser") { shadowOf(activity).nextStartedActivityForResult?.intent?.also { picker = it } != null }
        // A cancel carries no data intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)
        awaitUntil("the cancel never reached the page") { cancelled == null }

        // The page's picture is saved, with a toast.
        val written = ByteArrayOutputStream()
        // Registers a stream for the Downloads row with id 1, where the saved picture is expected
        // to be written; written collects the bytes.
        shadowOf(activity.contentResolver).registerOutputStream(
            ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), written)
        page("storePicture", "${StandInServer.BASE}/draratix/picture.png")
        awaitUntil("no toast") { ShadowToast.getTextOfLatestToast() != null }
        // single() also checks that exactly one row was inserted; the toast must name whatever
        // display name the browser gave that row.
        val name = shadowOf(activity.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME)
        assertEquals("Saved image $name", ShadowToast.getTextOfLatestToast())
        assertTrue(written.size() > 0)

        // Ends the scenario; finishing is the only result of close that is checked.
        binding.toolbar.close.performClick()
        awaitUntil("the browser never closed") { activity.isFinishing }
    }

    /**
     * Runs with only the setup's state: the browser is open on pageUrl and nothing else has
     * happened.
     */
    @Test
    fun failedPictureGivesFailureToast() {
        // A body that is not a URL makes the save fail before any row is inserted.
        page("storePicture", "no picture")
        awaitUntil("no toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
        // A page that fails closes the browser.
        shadowOf(activity.webViewContainer!!.webView).webViewClient.onReceivedError(activity.webViewContainer!!.webView, -2, "host lookup", pageUrl)
        // The -2 above is WebViewClient.ERROR_HOST_LOOKUP, passed through the older four-argument
        // onReceivedError.
        awaitUntil("the failed page never closed the browser") { activity.isFinishing }
    }
}
