package app.presentation

import app.init.AdSdkController
import app.placement.PlacementImpl

/**
 * Class responsible for notifying placement listeners of the ad start.
 */
internal class AdStartedNotifier(
    private val controller: DefaultPresentationController,
    private val placementName: String
) {
    fun run() {
        // Throws ClassCastException if the delegator or placement has another type; a null
        // listener is skipped.
        val placement = (controller.presentationDelegator as AdSdkController)
            .getPlacement(placementName) as PlacementImpl
        placement.showListener?.onAdStarted(placement)
    }
}
