/*
 * Closes the overlay browser by notifying the shared interface, clearing the overlay callback and
 * presented flag, and informing the activity host. It then finishes the activity in a coroutine.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import kotlinx.coroutines.launch

class CloseBrowserCoroutine(private val controller: OverlayBrowserController) {
    operator fun invoke() {
        controller.sharedInterface.onBrowserClosed()
        controller.viewState?.let {
            it.browser.overlayCallback?.onDestroy()
            it.browser.overlayPresented = false
        }
        (controller.viewActivity as DraraTixBrowserActivity?)?.let { it.browserHost.draraTixBrowserClosed() }
        // The finish runs on the controller's scope after all close notifications are sent.
        controller.launch {
            FinishBrowserCoroutine(controller)()
        }
    }
}
