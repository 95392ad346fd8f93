/*
 * Logs a display error, then tears the browser down. It finishes any attached activity, destroys
 * the shared interface and nulls the controller's activity, view state and context.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

class DisplayErrorCoroutine(private val controller: OverlayBrowserController, private val errorMessage: String) {
    operator fun invoke() {
        DraraTixLog.d("Dislay error occured while displaying the browser: $errorMessage")
        // clean up activity-specific state
        (controller.viewActivity as DraraTixBrowserActivity?)?.finish()
        controller.sharedInterface.destroy()
        // After these, later controller steps that use these references skip their work.
        controller.viewActivity = null
        controller.viewState = null
        controller.appContext = null
    }
}
