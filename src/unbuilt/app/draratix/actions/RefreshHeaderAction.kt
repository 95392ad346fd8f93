/*
 * Asks the controller to redraw its header.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

internal class RefreshHeaderAction (
        private val controller: DraraTixBaseViewController
) {
    fun run() {
        // Passes the controller's own activity as the target.
        controller.refreshHeader(controller.activity)
    }
}
