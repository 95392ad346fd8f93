/*
 * Starts the image chooser from the controller's activity, and does nothing when no activity is
 * attached.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

internal fun OverlayBrowserController.launchImageChooserJob() {
    activity?.let { activity ->
        (activity as DraraTixBrowserActivity).imageChooser.attach(
            activity = activity
        )
    }
}
