/*
 * Show listener that also receives a placement's reward text and quantity.
 */
package com.draratix.android.sdk.placement

interface DraraTixRewardedShowListener : DraraTixShowListener {
    fun onAdRewarded(placement: Placement, rewardText: String, rewardQuantity: Int)
}
