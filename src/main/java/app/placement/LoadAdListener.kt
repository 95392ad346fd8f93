/*
 * Two adapters that turn the public DraraTixLoadAdListener callback into a Kotlin function taking
 * the availability flag; they behave the same and differ only in which loadAd form uses them.
 */
package app.placement

import com.draratix.android.sdk.placement.DraraTixLoadAdListener

/** Hands the load result of Placement.loadAd(listener) to a callback. */
class LoadAdListener(private val onResult: (Boolean) -> Unit) : DraraTixLoadAdListener {
    override fun onAdLoaded(isAdAvailable: Boolean) = onResult(isAdAvailable)
}

/** Hands the load result of Placement.loadAd(bidResponse, listener) to a callback. */
class LoadAdResultListener(private val onResult: (Boolean) -> Unit) : DraraTixLoadAdListener {
    override fun onAdLoaded(isAdAvailable: Boolean) = onResult(isAdAvailable)
}
