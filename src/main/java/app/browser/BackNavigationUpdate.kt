/*
 * Enables or disables the back navigation button on the hosting browser activity from the flag,
 * when an activity is attached.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

internal fun OverlayBrowserController.backNavigationUpdate(
    canGoBack: Boolean
) {
    DraraTixLog.d("Updating back navigation to ($canGoBack)")

    // Clearing finishing lets BackPressedCallback handle the next back press.
    finishing = false
    activity?.let { activity ->
        (activity as DraraTixBrowserActivity).binding!!.navigation.back.isEnabled = canGoBack
    }
}
