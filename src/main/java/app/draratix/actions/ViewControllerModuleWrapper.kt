/*
 * Exposes the components of an AdApplicationModule under the names that view controllers use, and
 * builds the right view controller for the module's ad. Each property is a getter that reads the
 * module again on every access, so it reflects the module's current members rather than a snapshot
 * taken at construction. createViewController picks a controller type from the ad's type and
 * passes it these components. rebindWithModules asks the module for a new wrapper built from other
 * modules.
 */
package app.draratix.actions

import android.content.Context
import android.os.Bundle
import app.presentation.AdViewRegistry
import app.bridge.FullScreenConnector
import app.bridge.WebViewEventReporter
import app.bidding.BrowserLauncher
import app.client.ClientApi
import app.client.ClientErrorController
import app.client.ExtendedDeviceInfo
import app.session.AdDisplayModel
import app.imagecache.Dismissable
import app.imagecache.ImageCache
import app.imagecache.PictureManager
import app.init.AdApplicationModule
import app.init.ApplicationModule
import app.initialization.CoreJsUpdater
import app.initialization.RewardState
import app.js.JsEngine
import app.ad.AdModel
import app.ad.UiComponents
import app.ad.WebTrafficAdModel
import app.network.NetworkController
import app.network.WebTrafficModule
import app.placement.PlacementEventListener
import app.presentation.DefaultPresentationController
import app.presentation.EventBroadcaster
import app.presentation.EventPublisher
import app.presentation.TimerEventPublisher
import app.presentation.ViewModelBridge
import app.consent.AdRenderer
import app.preferences.TaskRunner
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.activity.ViewControllerListener
import kotlinx.coroutines.CoroutineScope
import webview.PreloadedWebViewProvider

/**
 * Delegates all view controller services to the injected [viewControllerModule].
 */
internal class ViewControllerModuleWrapper(
    viewControllerModule: AdApplicationModule
) {

    /**
     * The members below read the module's own names for the same components.
     */
    val viewControllerModule: AdApplicationModule = viewControllerModule

    val ad: AdModel
        get() = viewControllerModule.ad

    /**
     * Several getters map to module members with different names; for example, adRenderer reads
     * consentController and timerEvents reads presenterFactory.
     */
    val adRenderer: AdRenderer
        get() = viewControllerModule.consentController

    val jsEngine: JsEngine
        get() = viewControllerModule.jsEngine

    fun setDisplayState(adDisplayModel: AdDisplayModel) =
            viewControllerModule.setOmAdSession(adDisplayModel)

    val webTrafficModule: WebTrafficModule
        get() = viewControllerModule.networkConnectionMonitor

    /**
     * Nullable: both view controllers receive this value as is, so a null here reaches them
     * unchanged.
     */
    val adDisplayModel: AdDisplayModel?
        get() = viewControllerModule.adSession

    val timerEvents: TimerEventPublisher
        get() = viewControllerModule.presenterFactory

    /**
     * Falls back to an empty string when the publisher's placementName property is missing or is
     * not a String.
     */
    val placementName: String
        get() = viewControllerModule.eventPublisher.getProperty("placementName") as? String ?: ""

    val coroutineScope: CoroutineScope
        get() = viewControllerModule.scope

    val fullScreenConnector: FullScreenConnector
        get() = viewControllerModule.fullScreenSharedConnector

    val deviceInfo: ExtendedDeviceInfo
        get() = viewControllerModule.parameterController

    /**
     * Returns the module's errorCaptureController; the full-screen controller receives it in its
     * adSession position.
     */
    val adSession: ClientErrorController
        get() = viewControllerModule.errorCaptureController

    val context: Context
        get() = viewControllerModule.applicationContext

    val taskRunner: TaskRunner
        get() = viewControllerModule.preferenceController

    val placementEventListener: PlacementEventListener
        get() = viewControllerModule.placementController

    /**
     * Forwards the four arguments unchanged to the module's createAdUi and returns the
     * ViewDependencies that it builds.
     */
    fun createAdPresenter(
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCache,
        uiComponents: UiComponents,
        requiredInformation: List<*>
    ): ViewDependencies =
            viewControllerModule.createAdUi(
                activityResultListener, imageCacheManager, uiComponents, requiredInformation
            )

    val coreJsUpdater: CoreJsUpdater
        get() = viewControllerModule.updateController

    val webViewHolder: PreloadedWebViewProvider
        get() = viewControllerModule.webViewFactory

    val omidSession: ClientApi
        get() = viewControllerModule.eventController

    /**
     * Forwards both arguments unchanged to the module's createPresenter and returns the resulting
     * ViewScope.
     */
    fun createActivityPresenter(
        activityResultListener: DefaultPresentationController,
        uiComponents: UiComponents
    ): ViewScope =
            viewControllerModule.createPresenter(activityResultListener, uiComponents)

    val browserLauncher: BrowserLauncher
        get() = viewControllerModule.biddingController

    val rewardState: RewardState
        get() = viewControllerModule.initializationController

    val imageCacheManager: ImageCache
        get() = viewControllerModule.imageCacheManager

    val adContainer: NetworkController
        get() = viewControllerModule.networkController

    val appLifecycle: EventPublisher
        get() = viewControllerModule.eventPublisher

    val pictureManager: PictureManager
        get() = viewControllerModule.storePictureManager

    /**
     * resourceLoader and activityResultListener both read the same module member, typed as
     * AdViewRegistry and EventBroadcaster respectively, and each view controller receives both of
     * them.
     */
    val resourceLoader: AdViewRegistry
        get() = viewControllerModule.activityResultListener

    val settingsRepository: Dismissable
        get() = viewControllerModule.internetConnectionDialog

    val activityResultListener: EventBroadcaster
        get() = viewControllerModule.activityResultListener

    /**
     * Returns whatever wrapper the module's createAdController builds from the given modules; this
     * wrapper itself is not changed.
     */
    fun rebindWithModules(
        applicationModule: ApplicationModule,
        ad: AdModel,
        activityResultListener: EventBroadcaster,
        eventPublisher: ViewModelBridge,
        fullScreenSharedConnector: WebViewEventReporter
    ): ViewControllerModuleWrapper =
            viewControllerModule.createAdController(
                applicationModule,
                ad,
                activityResultListener,
                eventPublisher,
                fullScreenSharedConnector
            )

    /**
     * Both branches share the activity, saved state, listener and most components. Only the web
     * traffic controller gets placementName, omidSession and imageCacheManager, and only the
     * full-screen controller gets adSession.
     */
    fun createViewController(
        activity: DraraTixOfferViewerActivity,
        savedInstanceState: Bundle?,
        viewControllerListener: ViewControllerListener
    ): DraraTixBaseViewController {
        // Only the exact type "web_traffic" selects the web traffic controller. The ad is then
        // cast to WebTrafficAdModel, which throws ClassCastException if it is another AdModel. Any
        // other type, including an unknown one, falls through to the full-screen controller.
        val viewController = if (ad.type == "web_traffic") {
            DraraTixWebTrafficViewController(
                activity,
                savedInstanceState,
                placementName,
                ad as WebTrafficAdModel,
                viewControllerListener,
                omidSession,
                imageCacheManager,
                webViewHolder,
                activityResultListener,
                adDisplayModel,
                resourceLoader,
                coroutineScope,
                webTrafficModule,
                settingsRepository,
                appLifecycle,
                fullScreenConnector
            )
        } else {
            DraraTixBaseFullScreenWebViewController(
                activity,
                savedInstanceState,
                ad,
                viewControllerListener,
                webViewHolder,
                adSession,
                activityResultListener,
                adDisplayModel,
                resourceLoader,
                coroutineScope,
                webTrafficModule,
                settingsRepository,
                appLifecycle,
                fullScreenConnector
            )
        }
        return viewController
    }
}
