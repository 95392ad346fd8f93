/*
 * Handles a back press by notifying the controller's shared interface once. Further presses are
 * ignored until a navigation or title update clears finishing.
 */
package app.browser

import androidx.activity.OnBackPressedCallback
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

internal class BackPressedCallback(private val activity: DraraTixBrowserActivity) :
    (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        activity.browserController?.let { controller ->
            if (!controller.finishing) {
                // The flag is set before the call, so repeated presses in quick succession produce
                // one event.
                controller.finishing = true
                controller.sharedInterface.onBackButtonPressed()
            }
        }
    }

}
