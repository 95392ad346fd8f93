/*
 * Delivers a reward to the named placement's show listener, with the reward string and amount
 * given at construction.
 */
package app.presentation

import app.init.AdSdkController
import app.placement.PlacementImpl
import com.draratix.android.sdk.placement.DraraTixRewardedShowListener

/**
 * Class responsible for notifying a rewarded show listener of a reward.
 */
internal class AdRewardedNotifier(
    private val controller: DefaultPresentationController,
    private val placementName: String,
    private val rewardString: String,
    private val rewardAmount: Int
) {
    fun run() {
        val placement = (controller.presentationDelegator as AdSdkController)
            .getPlacement(placementName) as PlacementImpl
        placement.showListener?.let {
            // Listeners of any other type are skipped silently, so placements without a rewarded
            // listener get no callback.
            if (it is DraraTixRewardedShowListener) {
                it.onAdRewarded(placement, rewardString, rewardAmount)
            }
        }
    }
}
