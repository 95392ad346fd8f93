/*
 * Bridges a browser activity to a shared BrowserController. Most interface calls are forwarded to
 * sharedInterface, publishEvent goes to the lifecycle handler, and coroutines use the injected
 * scope's context. Construction attaches a PresenterImpl built from this controller to the shared
 * interface, registers for SDK initialization callbacks and resets the activity's toolbar. The
 * activity, view state and context are mutable references that releaseActivity and
 * DisplayErrorCoroutine set to null.
 */
package app.browser

import android.content.Context
import app.imagecache.PermissionResult
import app.init.SdkState
import app.init.InitializationListener
import app.js.JsEngine
import app.lifecycle.LifecycleHandler
import app.presentation.EventPublisher
import app.presentation.PresentationCallbacks
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class OverlayBrowserController(
    activity: BrowserEventBridge?,
    viewModelIdentifier: String,
    jsEngine: JsEngine,
    coroutineScope: CoroutineScope,
    eventPublisher: EventPublisher,
    lifeCycleHandler: LifecycleHandler,
    sharedInterface: BrowserController,
) : CoroutineScope, LifecycleHandler by lifeCycleHandler, ViewRef, BrowserController by sharedInterface,
    InitializationListener, PresentationCallbacks {

    /**
     * Code below casts this to DraraTixBrowserActivity, so once it is null those steps become
     * no-ops.
     */
    var viewActivity: BrowserEventBridge? = activity

    val sharedInterface: BrowserController = sharedInterface
    private val coroutineScope: CoroutineScope = coroutineScope
    private val lifecycle: LifecycleHandler = lifeCycleHandler
    var viewState: BrowserWrapper? = null
    var appContext: Context? = null
    /**
     * Latch used by the share and navigation handlers, and nothing in this class sets it back to
     * false.
     */
    var finishing: Boolean = false
    val activity: BrowserEventBridge? get() = viewActivity

    init {
        // Runs before listener registration, so the shared interface holds the presenter before
        // any initialization callback can reach this controller.
        val core = PresenterImpl(this, this)
        attachNativeObject(core)
        // If no SDK controller exists, registration is skipped.
        SdkState.getInstance().getSdkController()?.addInitializationListener(this)
        resetToolbar()
    }

    /**
     * Starts the toolbar with back and forward disabled, an empty title and close enabled, and is
     * skipped when no activity is attached.
     */
    private fun resetToolbar() {
        (viewActivity as DraraTixBrowserActivity?)?.let { it.binding!!.navigation.back.setEnabled(false) }
        (viewActivity as DraraTixBrowserActivity?)?.let { it.binding!!.navigation.forward.setEnabled(false) }
        (viewActivity as DraraTixBrowserActivity?)?.let { it.binding!!.toolbar.title.setText("") }
        (viewActivity as DraraTixBrowserActivity?)?.let { it.binding!!.toolbar.close.setEnabled(true) }
    }

    override fun permissionResponse(permissionResults: ArrayList<PermissionResult>, permissionId: Int) {
        sharedInterface.permissionResponse(permissionResults, permissionId)
    }

    override fun onBrowserReady() {
        sharedInterface.onBrowserReady()
    }

    override fun onSharePressed() {
        // One shared latch: once onSharePressed, onNavigateForwardPressed or onNavigateBackPressed
        // has run, later calls to any of the three are dropped.
        if (finishing) {
            return
        }

        finishing = true
        sharedInterface.onSharePressed()
    }

    override fun onNavigateForwardPressed() {
        if (finishing) {
            return
        }

        finishing = true
        sharedInterface.onNavigateForwardPressed()
    }

    override fun onNavigateBackPressed() {
        if (finishing) {
            return
        }

        finishing = true
        sharedInterface.onNavigateBackPressed()
    }

    override fun onBackButtonPressed() {
        sharedInterface.onBackButtonPressed()
    }

    override fun onBrowserClosed() {
        sharedInterface.onBrowserClosed()
    }

    override fun imageCaptured(imagePath: String?) {
        sharedInterface.imageCaptured(imagePath)
    }

    override fun destroy() {
        sharedInterface.destroy()
    }

    override fun getIdentifier(): String = sharedInterface.getIdentifier()

    override fun attachNativeObject(nativeObject: Any) {
        sharedInterface.attachNativeObject(nativeObject)
    }

    /**
     * Coroutines launched on this controller, such as the finish step in CloseBrowserCoroutine,
     * run in the injected scope's context, so cancelling that scope's job cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Sent to the stored lifecycle handler directly.
     */
    override fun publishEvent(event: String) {
        lifecycle.publishEvent(event)
    }

    /**
     * Unlinks the controller and web view container from the activity before finishing it, so the
     * finished activity no longer points back here.
     */
    override fun releaseActivity() {
        (viewActivity as DraraTixBrowserActivity?)?.browserController = null
        (viewActivity as DraraTixBrowserActivity?)?.webViewContainer = null
        (viewActivity as DraraTixBrowserActivity?)?.finish()

        // Destroys the shared interface before dropping references, so teardown still reaches it.
        destroy()

        // From here on, calls that use viewActivity skip their work.
        viewActivity = null
        viewState = null
        appContext = null
    }
}
