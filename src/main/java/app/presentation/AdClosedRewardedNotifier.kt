package app.presentation

import app.init.AdSdkController
import app.placement.PlacementImpl

/**
 * Class responsible for notifying placement listeners of the ad close
 * and clearing the listener afterwards.
 */
internal class AdClosedRewardedNotifier(
    private val controller: DefaultPresentationController,
    private val placementName: String
) {
    fun run() {
        val placement = (controller.presentationDelegator as AdSdkController)
            .getPlacement(placementName) as PlacementImpl
        val showListener = placement.showListener
        if (showListener != null) {
            // Passes true, unlike the other close notifier, which passes false.
            showListener.onAdClosed(placement, true)
        }

        // Cleared even when it was already null, so no later callback reaches the old listener.
        placement.showListener = null
    }
}
