/*
 * Callbacks for one ad shown on a placement: start, impression, close with whether it finished,
 * and display errors.
 */
package com.draratix.android.sdk.placement

import com.draratix.android.sdk.core.DraraTixErrors

interface DraraTixShowListener {
    fun onAdStarted(placement: Placement)
    fun onAdImpression(placement: Placement)
    fun onAdClosed(placement: Placement, finished: Boolean)
    fun onAdDisplayError(placement: Placement, error: DraraTixErrors)
}
