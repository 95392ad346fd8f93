/*
 * Adds or removes a custom close button on the controller's root layout and keeps its registration
 * with the ad display model's om session in step. Enabling returns early if a view with the
 * close-button id is already in the layout; otherwise it builds a clickable view pinned to the top
 * right and registers it. Disabling removes that view and then unregisters it. Taps are forwarded
 * to the controller's view model by the private click handler at the end.
 */
package app.draratix.actions

import android.view.View
import android.widget.RelativeLayout
import app.imagecache.dpToPx
import app.view.ViewIds
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun setCloseButtonOverlay(controller: DraraTixBaseViewController, enabled: Boolean) {
    with(controller) {
        if (enabled) {
            // Looking up the id keeps at most one close button in the layout, so repeated enable
            // calls change nothing.
            if (getRootLayout().findViewById<View>(ViewIds.customCloseButton) != null) {
                // close button already enabled. Disregard this update
                DraraTixLog.d("Custom close already enabled.")
                return
            }
            val view = View(activity).apply {
                id = ViewIds.customCloseButton
                setOnClickListener {
                    onCloseButtonClicked(controller)
                }
            }

            // Set close button to align to the top right side
            val width = dpToPx(1, activity.baseContext)
            val height = dpToPx(1, activity.baseContext)
            val close = RelativeLayout.LayoutParams(width, height).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // The button sits 15 dp in from the top and right edges; the left and bottom
                // margins are zero.
                setMargins(0, dpToPx(15, activity), dpToPx(15, activity), 0)
            }

            // Add close button to view
            getRootLayout().addView(view, close)

            // Register the close button as a friendly obstruction
            adDisplayModel?.let {
                // Registration only happens when both an ad display model and its om session
                // exist; otherwise the button is shown unregistered. An IllegalArgumentException
                // is logged, not rethrown.
                try {
                    it.omSession?.let { session ->
                        try {
                            session.adSession?.a(view)
                        } catch (illegalArgumentException: IllegalArgumentException) {
                            DraraTixLog.e("Error registering obstruction with error msg - " +
                                    illegalArgumentException.localizedMessage)
                        }
                    }
                } catch (illegalArgumentException: IllegalArgumentException) {
                    DraraTixLog.e("Error registering obstruction with error msg - " +
                            illegalArgumentException.localizedMessage)
                }
            }
        } else {
            // Retrieve current close button that is attached to view (if it exists)
            val customCloseButton: View? = getRootLayout()
                    .findViewById<View>(ViewIds.customCloseButton)

            // Nothing happens when no close button is attached, so disabling twice is harmless.
            customCloseButton?.let {
                getRootLayout().removeView(customCloseButton)
                adDisplayModel?.let {
                    try {
                        // The view leaves the layout before it is unregistered, and a failure to
                        // unregister is only logged.
                        it.omSession?.removeFriendlyObstruction(customCloseButton)
                    } catch (illegalArgumentException: IllegalArgumentException) {
                        DraraTixLog.e("Error removing registered obstruction with error msg - " +
                                illegalArgumentException.localizedMessage)
                    }
                }
            }
        }
    }
}

private fun onCloseButtonClicked(controller: DraraTixBaseViewController) {
    controller.viewModel.onCloseClicked()
}
