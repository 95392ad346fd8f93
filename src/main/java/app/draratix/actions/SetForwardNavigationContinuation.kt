/*
 * Logs the requested forward-navigation state and applies it to the web traffic controller's
 * footer presenter.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog

class SetForwardNavigationContinuation(
    val controller: DraraTixWebTrafficViewController,
    val enabled: Boolean
) {
    fun run() {
        // The log line records each requested state, whether it is true or false.
        DraraTixLog.d("Updating forward navigation to ($enabled)")
        controller.footerPresenter.enableForwardNavigation(enabled)
    }
}
