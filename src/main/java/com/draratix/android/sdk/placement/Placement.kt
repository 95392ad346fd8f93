/*
 * Exposes a placement's name and type and its settable show and expiry listeners. loadAd takes a
 * listener, optionally with a bid response string, and showAd takes a show listener.
 */
package com.draratix.android.sdk.placement

/** A placement of the host app, as the SDK hands it out after initialization. */
interface Placement {
    val name: String
    val type: PlacementType
    var showListener: DraraTixShowListener?
    var expiryListener: DraraTixPlacementExpiryListener?

    fun isAdAvailable(): Boolean
    fun loadAd(listener: DraraTixLoadAdListener)
    fun loadAd(bidResponse: String, listener: DraraTixLoadAdListener)
    fun showAd(listener: DraraTixShowListener)
}
