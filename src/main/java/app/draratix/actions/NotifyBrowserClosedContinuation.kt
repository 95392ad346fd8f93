/*
 * Tells the controller's browser host that the browser has been closed.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

class NotifyBrowserClosedContinuation(
    val controller: DraraTixBaseViewController
) {
    fun run() {
        controller.browserHost.draraTixBrowserClosed()
    }
}
