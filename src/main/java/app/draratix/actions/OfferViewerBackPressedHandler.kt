/*
 * Forwards back presses in the offer viewer to its presenter.
 */
package app.draratix.actions

import androidx.activity.OnBackPressedCallback
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity

class OfferViewerBackPressedHandler(
    private val activity: DraraTixOfferViewerActivity
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        // A null controller or presenter makes the back press do nothing.
        activity.controller?.presenter?.onBackPressed()
    }
}
