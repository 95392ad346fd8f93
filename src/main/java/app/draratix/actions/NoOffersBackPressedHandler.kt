/*
 * Handles a back press on the no-offers screen by reporting the dismissal and closing the
 * activity.
 */
package app.draratix.actions

import androidx.activity.OnBackPressedCallback
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import kotlinx.coroutines.launch

class NoOffersBackPressedHandler(
    private val activity: DraraTixNoOffersActivity
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        activity.backPressed = true
        // When viewScope is null, no dismissal is reported but the activity still finishes.
        activity.viewScope?.let { scope ->
            scope.launch { reportAdDismissed(scope, false) }
        }
        // Runs without waiting for the launched report.
        activity.finish()
    }
}
