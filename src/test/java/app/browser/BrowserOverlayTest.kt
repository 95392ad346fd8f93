package app.browser

import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.init.DraraTixState2
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.ByteArrayOutputStream

/**
 * In-app browser overlay (D6): the core JS opens the browser on a URL of the stand-in server; the JS
 * view model drives it through the presenter and hears its buttons.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserOverlayTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StandInServer.start()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val pageUrl = "${StandInServer.BASE}/draratix/browser.html"
    private lateinit var id: String
    private lateinit var activity: DraraTixBrowserActivity

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun controller() =
        DraraTixState2.getInstance().adSdkController?.takeIf { it.applicationModule.applicationContext === app }

    private fun js(script: String): Any? = controller()!!.applicationModule.jsEngine.evaluate(script)

    private fun presenter(call: String) {
        js("ViewModelController.getViewModel('$id').presenter.$call;")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun openBrowser() {
        waitFor { controller()?.initializationState == DraraTixState.INITIALIZATION_COMPLETE }
        id = js("openBrowserViewModel('$pageUrl');") as String
        BrowserViewImpl(app).showDraraTixBrowser(id)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DraraTixBrowserActivity::class.java.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra("baseAdId"))
        activity = Robolectric.buildActivity(DraraTixBrowserActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensOnThePageUrl() {
        assertEquals(true, js("ViewModelController.getViewModel('$id').ready;"))
        waitFor { shadowOf(activity.k!!.webView).lastLoadedUrl == pageUrl }
    }

    @Test
    fun toolbarFollowsThePresenter() {
        val binding = activity.h!!
        assertFalse(binding.navigation.back.isEnabled)
        presenter("setHeader('Stand-in page')")
        presenter("setBackButtonEnabled(true)")
        presenter("setForwardButtonEnabled(true)")
        waitFor { binding.navigation.forward.isEnabled }
        assertEquals("Stand-in page", binding.toolbar.title.text.toString())
        assertTrue(binding.navigation.back.isEnabled)
        presenter("setBackButtonEnabled(false)")
        waitFor { !binding.navigation.back.isEnabled }
    }

    @Test
    fun backForwardAndCloseReachJs() {
        val binding = activity.h!!
        val webView = shadowOf(activity.k!!.webView)
        webView.pushEntryToHistory(pageUrl)
        webView.pushEntryToHistory("$pageUrl?next")
        binding.navigation.back.performClick()
        waitFor { webView.goBackInvocations == 1 }
        // The JS answers a navigation with the buttons' new state, which lets the next press through.
        presenter("setForwardButtonEnabled(true)")
        binding.navigation.forward.performClick()
        waitFor { webView.goForwardInvocations == 1 }
        presenter("setForwardButtonEnabled(false)")
        binding.toolbar.close.performClick()
        waitFor { activity.isFinishing }
        assertEquals(true, js("ViewModelController.getViewModel('$id').closed;"))
    }

    @Test
    fun shareAndOpenOutsideStartIntents() {
        presenter("openShareSheet('shared text')")
        var started: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val shared = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("shared text", shared.getStringExtra(Intent.EXTRA_TEXT))

        presenter("openOutsideApplication('$pageUrl')")
        started = null
        waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(pageUrl, started!!.dataString)
    }

    @Test
    fun pickedImageAndPermissionAnswersReachJs() {
        presenter("captureImage()")
        var chooser: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivityForResult?.intent?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://pictures/1")))
        waitFor { js("ViewModelController.getViewModel('$id').capturedImageUrl;") == "content://pictures/1" }

        presenter("permissionRequest('[\"android.permission.CAMERA\"]', 7)")
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        activity.onRequestPermissionsResult(7, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("7 android.permission.CAMERA true", js("var r = ViewModelController.getViewModel('$id').permissionResults;" +
            " r.permissionId + ' ' + r.permissions[0].permission + ' ' + r.permissions[0].granted;"))
    }

    @Test
    fun storePictureSavesItWithToast() {
        val written = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(
            ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), written)
        presenter("storePicture('${StandInServer.BASE}/draratix/picture.png')")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        val saved = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, saved.uri)
        val name = saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME)
        assertTrue(name, name.matches(Regex("picture-\\d{8}_\\d{6}\\.png")))
        assertEquals("Saved image $name", ShadowToast.getTextOfLatestToast())
        assertTrue(written.size() > 0)
    }

    @Test
    fun failedPictureGivesFailureToast() {
        presenter("storePicture('no picture')")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }
}
