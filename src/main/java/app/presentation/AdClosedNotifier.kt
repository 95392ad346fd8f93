/*
 * Looks up the named placement through the controller's delegator and tells its show listener the
 * ad closed, passing false. It then clears the Registry entries that RequiredInfoPresenter and
 * NoOffersActivityLauncher fill, along with the offer viewer module.
 */
package app.presentation

import app.draratix.actions.Registry
import app.init.AdSdkController
import app.placement.PlacementImpl

/**
 * Class responsible for notifying placement listeners of the ad close.
 */
internal class AdClosedNotifier(
    private val controller: DefaultPresentationController,
    private val placementName: String
) {
    fun run() {
        val placement = (controller.presentationDelegator as AdSdkController)
            .getPlacement(placementName) as PlacementImpl
        placement.showListener?.onAdClosed(placement, false)

        Registry.offerViewerModule = null
        Registry.requiredInfoDependencies = null
        Registry.noOffersScope = null
    }
}
