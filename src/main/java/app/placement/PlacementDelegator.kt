/*
 * The operations a placement routes through by name; both load forms suspend and return a success
 * flag.
 */
package app.placement

/** What a placement asks of the SDK controller (AdSdkController implements it). */
interface PlacementDelegator {
    fun isAdAvailable(placementName: String): Boolean
    suspend fun loadAd(placementName: String): Boolean
    suspend fun loadAd(placementName: String, bidResponse: String): Boolean
    fun showAd(placementName: String)
}
