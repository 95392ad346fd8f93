/*
 * Sends the current power state to the controller's web view without blocking the caller.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

internal class ReportPowerStateAction (
        private val controller: DraraTixBaseViewController,
) {
    /**
     * Report power state to the web view
     */
    fun run() {
        DraraTixLog.d("Reporting power state to webview")
        // Throws ClassCastException if the listener is any other implementation.
        val listener = controller.powerSaveModeListener as DefaultPowerSaveModeListener
        val webView = controller.webViewContainer
        // Launched in the listener's own scope, so run returns before the state is sent.
        listener.launch {
            listener.sendPowerState(webView)
        }
    }
}
