/*
 * Loads through the delegator with an ad response, then reports the boolean result.
 */
package app.placement

suspend fun loadAdWithData(placement: PlacementImpl, ad_response: String, callback: (Boolean) -> Unit)
{
	val result = placement.delegator.loadAd(placement.placementName, ad_response)
	callback(result)
}
