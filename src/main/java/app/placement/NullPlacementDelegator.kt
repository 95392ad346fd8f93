/*
 * A delegator that does nothing: the availability check and both load paths return false, and
 * showing only logs a warning naming the placement. DraraTixSdk.getPlacement falls back to it when
 * no controller can supply a placement.
 */
package app.placement

import com.draratix.android.sdk.utility.DraraTixLog

/** Delegator of a placement the server did not name: it has no ad and shows none. */
class NullPlacementDelegator : PlacementDelegator {
    override fun isAdAvailable(placementName: String) = false
    override suspend fun loadAd(placementName: String) = false
    override suspend fun loadAd(placementName: String, bidResponse: String) = false
    override fun showAd(placementName: String) {
        DraraTixLog.w("Placement $placementName is not valid.")
    }
}
