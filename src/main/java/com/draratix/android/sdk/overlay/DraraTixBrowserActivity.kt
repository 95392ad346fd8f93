/*
 * Shows the SDK's in-app browser. onCreate finds the OverlayBrowserController registered in the
 * presentation store under the intent's baseAdId, hands it this activity and wires the toolbar and
 * navigation buttons to it. A WebViewContainer bound to the same id fills the content frame and is
 * destroyed with the activity. Activity results and permission answers are forwarded to the
 * controller, and calendar and share requests from the browser bridge go to BrowserViewImpl.
 */
package com.draratix.android.sdk.overlay

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.browser.BackPressedCallback
import app.browser.BrowserEventBridge
import app.browser.BrowserHost
import app.browser.BrowserViewImpl
import app.browser.ImageChooserHandler
import app.browser.OverlayBrowserController
import app.browser.imageCaptureResultJob
import app.imagecache.PermissionResult
import app.init.SdkState
import com.albera.failyrocket.R
import kotlinx.coroutines.launch
import webview.WebViewContainer

/** The system back button of the SDK's screens goes to [handler]. */
internal fun AppCompatActivity.onBackButton(handler: (OnBackPressedCallback) -> Unit) =
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        // The callback itself is passed to the handler, so the handler can disable or remove it.
        // Registering it with the activity as lifecycle owner ties it to the activity's lifecycle.
        override fun handleOnBackPressed() = handler(this)
    })

/**
 * The in-app browser overlay. It is started with the view model id "baseAdId" and drives the
 * [OverlayBrowserController] stored under it; the JS view model answers through the presenter.
 */
class DraraTixBrowserActivity : AppCompatActivity(), BrowserEventBridge {
    val browserHost: BrowserHost = BrowserViewImpl(this)
    val imageChooser = ImageChooserHandler()
    var binding: Binding? = null
    var browserController: OverlayBrowserController? = null
    internal var webViewContainer: WebViewContainer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.draratix_browser_activity)
        val baseAdId = intent.getStringExtra("baseAdId")
        val controller = baseAdId?.let {
            SdkState.getInstance().adSdkController?.applicationModule?.presentationStore?.listeners?.get(it)
        }
        // Without an id or a registered controller there is nothing to drive, so the activity
        // closes before any view or field is set up.
        if (controller == null) {
            finish()
            return
        }
        // Built from the decor view after setContentView, because the ids must already be
        // inflated.
        val binding = Binding(window.decorView)
        this.binding = binding
        browserController = controller
        controller.viewActivity = this
        binding.navigation.back.setOnClickListener { browserController?.onNavigateBackPressed() }
        binding.navigation.forward.setOnClickListener { browserController?.onNavigateForwardPressed() }
        // Close goes through the back dispatcher, so it reaches the same BackPressedCallback as
        // the system back button.
        binding.toolbar.close.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.toolbar.share.setOnClickListener { browserController?.onSharePressed() }
        onBackButton(BackPressedCallback(this))
        webViewContainer = WebViewContainer(this).also {
            it.containingActivity = this
            findViewById<FrameLayout>(R.id.draratix_browser_content).addView(it)
            it.bind(baseAdId, null)
        }
    }

    override fun onDestroy() {
        webViewContainer?.destroy()
        webViewContainer = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs the image capture handling in the controller's coroutine scope; if onCreate closed
        // early, the controller is null and the result is dropped.
        browserController?.launch { imageCaptureResultJob(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pairs each permission with whether its grant result is PERMISSION_GRANTED. getOrNull
        // makes missing entries false, so permissions [A, B] with grantResults [GRANTED] give A
        // true and B false.
        val results = permissions.indices.map {
            PermissionResult(permissions[it], grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED)
        }
        browserController?.permissionResponse(ArrayList(results), requestCode)
    }

    override fun createCalendarEvent(data: String) {
        browserHost.createCalendarEvent(data)
    }

    override fun openShareSheet(data: String) {
        browserHost.openShareSheet(data)
    }

    /** The views of draratix_browser_activity that the browser's jobs set. */
    class Binding(root: View) {
        val toolbar = Toolbar(root)
        val navigation = Navigation(root)
    }

    class Toolbar(root: View) {
        val title: TextView = root.findViewById(R.id.draratix_browser_title)
        val close: Button = root.findViewById(R.id.draratix_browser_close)
        val share: Button = root.findViewById(R.id.draratix_browser_share)
    }

    class Navigation(root: View) {
        val back: Button = root.findViewById(R.id.draratix_browser_back)
        val forward: Button = root.findViewById(R.id.draratix_browser_forward)
    }
}
