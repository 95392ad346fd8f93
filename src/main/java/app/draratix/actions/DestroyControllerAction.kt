package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

internal class DestroyControllerAction (
        private val controller: DraraTixBaseViewController
) {
    /**
     * Marks the controller as destroyed, finishes the open measurement
     * ad session and finishes the activity.
     */
    fun run() {
        controller.presenter.destroy()
        controller.destroyed = true
        controller.openMeasurementController?.omSession?.adSession?.a()
        // Clearing these references makes a repeated run skip the session call.
        controller.openMeasurementController?.omSession?.adSession = null
        controller.openMeasurementController?.omSession = null
        // The activity is finished last, after presenter teardown and session cleanup.
        controller.activity.finish()
    }
}
