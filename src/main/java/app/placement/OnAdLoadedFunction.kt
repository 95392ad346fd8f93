package app.placement

import com.draratix.android.sdk.placement.DraraTixLoadAdListener

/**
 * Adapts a DraraTixLoadAdListener to a (Boolean) -> Unit callback.
 */
class OnAdLoadedFunction(
	private val receiver: DraraTixLoadAdListener
) : (Boolean) -> Unit {

	override fun invoke(booleanValue: Boolean): Unit = receiver.onAdLoaded(booleanValue)

}
