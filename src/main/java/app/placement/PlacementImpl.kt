/*
 * A public Placement that keeps only its name and listeners and hands all other work to the
 * delegator, which is a var and can be swapped later. Both loads launch on the supplied scope and
 * wrap the host listener in OnAdLoadedFunction for loadAdAndNotify or loadAdWithData. showAd
 * stores the show listener before it asks the delegator, so callbacks raised during the show can
 * find it.
 */
package app.placement

import com.draratix.android.sdk.placement.DraraTixLoadAdListener
import com.draratix.android.sdk.placement.DraraTixPlacementExpiryListener
import com.draratix.android.sdk.placement.DraraTixShowListener
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A placement; loads and shows go to its delegator, results come back on [scope]. */
class PlacementImpl(
    var delegator: PlacementDelegator,
    override var type: PlacementType,
    val placementName: String,
    private val scope: CoroutineScope
) : Placement, CoroutineScope by scope {
    override val name: String get() = placementName
    override var showListener: DraraTixShowListener? = null
    override var expiryListener: DraraTixPlacementExpiryListener? = null

    override fun isAdAvailable() = delegator.isAdAvailable(placementName)

    override fun loadAd(listener: DraraTixLoadAdListener) {
        launch { loadAdAndNotify(this@PlacementImpl, OnAdLoadedFunction(listener)) }
    }

    override fun loadAd(bidResponse: String, listener: DraraTixLoadAdListener) {
        launch { loadAdWithData(this@PlacementImpl, bidResponse, OnAdLoadedFunction(listener)) }
    }

    override fun showAd(listener: DraraTixShowListener) {
        showListener = listener
        delegator.showAd(placementName)
    }
}
