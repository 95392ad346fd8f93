/*
 * Contracts between the SDK controller, the presentation controller, an ad's screens and the core
 * JS. The SDK controller initialises the presentation side and asks it to show a placement.
 * Screens report dismissal and reach the JS engine through the broadcaster. JS reports the ad's
 * course back by calling the listener's methods by name, passing components, required fields and
 * offers as JSON strings.
 */
package app.presentation

import app.js.JsEngine
import app.placement.PlacementImpl

/** What the SDK controller asks of the presentation side. */
internal interface PresentationController {
    fun initialize()
    fun showAd(placement: PlacementImpl)
}

/** The SDK controller as the presentation side holds it (AdSdkController implements it). */
interface PresenterDelegate

/** The presentation controller as an ad's screens reach it. */
interface EventBroadcaster {
    val jsEngine: JsEngine
    fun adDismissed(isCampaignCompleted: Boolean)
}

/** The presentation controller as the per-ad module names it. */
internal typealias AdViewRegistry = EventBroadcaster

/** The JS presentation listener (HYPRPresentationListener): JS calls these by name. */
internal interface JsBridge {
    fun showNoAd(uiComponentsString: String)
    fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String)
    fun adFinished(placementName: String)
    fun adCanceled(placementName: String)
    fun adStarted(placementName: String)
    fun adRewarded(placementName: String, rewardText: String, rewardQuantity: Int)
    fun adDisplayError(placementName: String, errorMsg: String)
    /**
     * The offer arrives as a JSON string, together with the id of the view model it belongs to and
     * its view type.
     */
    fun onDisplayAd(viewModelId: String, viewType: String, offerJson: String)
}

/** Callbacks of a presentation (the in-app browser's controller is one); none is required. */
interface PresentationCallbacks
