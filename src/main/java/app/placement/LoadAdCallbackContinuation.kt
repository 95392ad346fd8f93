/*
 * Runs the delegator's loadAd for the placement, then reports the result.
 */
package app.placement

suspend fun loadAdAndNotify(placement: PlacementImpl, callback: (Boolean) -> Unit)
{
	val result = placement.delegator.loadAd(placement.placementName)
	callback(result)
}
