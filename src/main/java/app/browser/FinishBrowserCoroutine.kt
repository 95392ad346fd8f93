/*
 * Finishes the controller's browser activity if one is attached, otherwise does nothing.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

class FinishBrowserCoroutine(private val controller: OverlayBrowserController) {
    operator fun invoke() {
        (controller.viewActivity as DraraTixBrowserActivity?)?.finish()
    }
}
