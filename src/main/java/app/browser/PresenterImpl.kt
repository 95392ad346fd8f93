/*
 * Turns BrowserView calls into coroutines on the given scope, so each method returns immediately.
 * The presenter is held weakly. Actions that need it cast the referent to
 * OverlayBrowserController, skip the action once the referent is cleared, and switch to Main to
 * run a one-shot action object. The permission, navigation, title and toast helpers receive this
 * PresenterImpl instead, and they run on the scope's own dispatcher without switching.
 */
package app.browser

import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// A concrete naive implementation of the BrowserView interface
class PresenterImpl (
        presenter: ViewRef,
        private val scope: CoroutineScope
) : BrowserView, CoroutineScope {

    /**
     * Weak, so this object does not keep the controller alive; a non-controller ViewRef would make
     * the nullable casts below throw.
     */
    val presenterRef = WeakReference<ViewRef>(presenter)

    /**
     * Delegating to scope means every launch uses its dispatcher and job, so cancelling scope also
     * cancels pending actions.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun closeBrowser() {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let { withContext(Dispatchers.Main) { CloseBrowserCoroutine(it)() } }
        }
    }

    override fun createCalendarEvent(data: String) {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let { withContext(Dispatchers.Main) { CreateCalendarEventCoroutine(it, data)() } }
        }
    }

    override fun displayError(message: String) {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let { withContext(Dispatchers.Main) { DisplayErrorCoroutine(it, message)() } }
        }
    }

    override fun openOutsideApplication(url: String) {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let { withContext(Dispatchers.Main) { OpenOutsideAppCoroutine(it, url)() } }
        }
    }

    override fun openShareSheet(data: String) {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let { withContext(Dispatchers.Main) { OpenShareSheetCoroutine(it, data)() } }
        }
    }

    override fun permissionRequest(permissions: String, requestCode: Int) {
        // There is no switch to Main here, unlike the controller-based actions.
        launch {
            DispatchPermissionRequestCoroutine(this@PresenterImpl, permissions, requestCode)()
        }
    }

    override fun setBackButtonEnabled(enabled: Boolean) {
        launch {
            UpdateBackNavigationCoroutine(this@PresenterImpl, enabled)()
        }
    }

    override fun setForwardButtonEnabled(enabled: Boolean) {
        launch {
            UpdateForwardNavigationCoroutine(this@PresenterImpl, enabled)()
        }
    }

    override fun setHeader(header: String) {
        launch {
            UpdateTitleCoroutine(this@PresenterImpl, header)()
        }
    }

    override fun showToast(messageId: Int) {
        launch {
            ShowToastCoroutine(this@PresenterImpl, messageId)()
        }
    }

    override fun captureImage() {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let {
                withContext(Dispatchers.Main) {
                    it.launchImageChooserJob()
                }
            }
        }
    }

    override fun storePicture(url: String) {
        launch {
            (presenterRef.get() as OverlayBrowserController?)?.let {
                withContext(Dispatchers.Main) {
                    StorePictureCoroutine(it, url)()
                }
            }
        }
    }

    override fun webViewLoadStarted(url: String) {
        launch {
            // Only checks that the referent is still alive; the action itself receives just the
            // URL.
            presenterRef.get()?.let {
                withContext(Dispatchers.Main) {
                    WebViewLoadStartedCoroutine(url)()
                }
            }
        }
    }
}
