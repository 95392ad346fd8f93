/*
 * Callbacks keyed by placement name for impression, clearing and expiry events.
 */
package app.placement

/** The JS placement listener (HYPRPlacementListener). */
interface PlacementEventListener {
    fun adImpression(placementName: String)
    fun onAdCleared(placementName: String)
    fun onAdExpired(placementName: String)
}
