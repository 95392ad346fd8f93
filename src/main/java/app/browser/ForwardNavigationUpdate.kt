/*
 * Enables or disables the forward navigation button on the hosting browser activity from the flag,
 * when an activity is attached.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

internal fun OverlayBrowserController.forwardNavigationUpdate(
    canGoForward: Boolean
) {
    DraraTixLog.d("Updating forward navigation to ($canGoForward)")

    // Clearing finishing lets the next back press through BackPressedCallback again.
    finishing = false
    activity?.let { activity ->
        (activity as DraraTixBrowserActivity).binding!!.navigation.forward.isEnabled = canGoForward
    }
}
