/*
 * Logs a display error for the named placement and passes DISPLAY_ERROR to its show listener if
 * one is set. It then reports the error to the controller's client error controller.
 */
package app.presentation

import app.imagecache.ErrorType
import app.init.AdSdkController
import app.placement.PlacementImpl
import com.draratix.android.sdk.core.DraraTixErrors
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Class responsible for notifying the placement listener of a display
 * error.
 */
internal class AdDisplayErrorNotifier(
    private val controller: DefaultPresentationController,
    private val error: String,
    private val placementName: String
) {
    fun run() {
        val message = "adDisplayError with error: $error"
        DraraTixLog.d(message)

        val draraTixPlacement = (controller.presentationDelegator as AdSdkController)
            .getPlacement(placementName) as PlacementImpl
        draraTixPlacement.showListener?.onAdDisplayError(draraTixPlacement, DraraTixErrors.DISPLAY_ERROR)

        // The error report gets the same text as the log, so both carry the raw error string
        // passed in at construction.
        controller.clientErrorController.reportError(ErrorType.HYPRErrorAdDisplay, message, 2)
    }
}
