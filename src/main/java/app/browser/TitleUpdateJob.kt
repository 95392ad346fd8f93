/*
 * Shows the title in the browser toolbar when an activity is attached, and clears finishing so
 * back presses are handled again.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

internal fun OverlayBrowserController.titleUpdateJob(title: String) {
    DraraTixLog.d("Updating title to ($title)")

    finishing = false
    activity?.let { activity ->
        (activity as DraraTixBrowserActivity).binding!!.toolbar.title.text = title
    }
}
