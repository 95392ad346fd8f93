/*
 * Single-method callback telling whether a load left an ad available.
 */
package com.draratix.android.sdk.placement

fun interface DraraTixLoadAdListener {
    fun onAdLoaded(isAdAvailable: Boolean)
}
