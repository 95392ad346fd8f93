/*
 * Dismisses the controller's offer-cancellation dialog when one is set, then drops the reference.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class DismissDialogAction(
    private val controller: DraraTixBaseViewController
) {

    suspend fun execute() {
        DraraTixLog.d("dismissOfferCancellationDialog")
        controller.offerCancellationDialog?.dismiss()
        // Cleared so a later dismiss finds null and does nothing.
        controller.offerCancellationDialog = null
    }
}
