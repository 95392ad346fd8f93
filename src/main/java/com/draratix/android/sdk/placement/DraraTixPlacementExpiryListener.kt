/*
 * Single-method callback receiving the placement whose ad is reported expired.
 */
package com.draratix.android.sdk.placement

fun interface DraraTixPlacementExpiryListener {
    fun onAdExpired(placement: Placement)
}
