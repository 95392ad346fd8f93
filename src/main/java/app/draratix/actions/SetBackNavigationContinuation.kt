/*
 * Logs the requested back-navigation state and applies it to the web traffic controller's footer
 * presenter.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog

class SetBackNavigationContinuation(
    val controller: DraraTixWebTrafficViewController,
    val enabled: Boolean
) {
    fun run() {
        // The log line records each requested state, whether it is true or false.
        DraraTixLog.d("Updating back navigation to ($enabled)")
        controller.footerPresenter.enableBackwardNavigation(enabled)
    }
}
