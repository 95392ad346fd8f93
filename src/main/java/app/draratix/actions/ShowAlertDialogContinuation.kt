/*
 * Shows a modal alert with a single OK button; clicking it dismisses the dialog and closes the ad
 * through the controller's ad presenter.
 */
package app.draratix.actions

import android.app.AlertDialog
import android.content.DialogInterface
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import app.imagecache.DialogClickWrapper

class ShowAlertDialogContinuation(
    val controller: DraraTixBaseViewController,
    val message: String
) {
    fun run() {
        val listener = DialogClickWrapper(DialogInterface.OnClickListener { dialog, which ->
            onOkClicked(controller, dialog, which)
        })
        // The OK label goes in the negative button slot, and the dialog cannot be cancelled, so
        // the button is its only way out.
        val alertDialog = AlertDialog.Builder(controller.activity)
            .setMessage(message)
            .setNegativeButton(controller.activity.getString(android.R.string.ok), listener)
            .setCancelable(false)
            .create()

        alertDialog.setCanceledOnTouchOutside(false)
        // Showing is skipped while the activity is finishing, but the detach listener is installed
        // either way.
        if (!controller.activity.isFinishing) {
            alertDialog.show()
        }
        listener.installDetachListener(alertDialog)
    }

    companion object {
        private fun onOkClicked(controller: DraraTixBaseViewController, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            controller.adPresenter.closeAd()
        }
    }
}
