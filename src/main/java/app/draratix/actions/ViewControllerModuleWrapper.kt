package app.draratix.actions

import android.content.Context
import android.os.Bundle
import app.ads.AdViewRegistry
import app.bridge.FullScreenConnector
import app.bridge.WebViewEventReporter
import app.browser.BrowserLauncher
import app.client.ClientApi
import app.client.ClientErrorController
import app.client.ExtendedDeviceInfo
import app.display.AdDisplayModel
import app.imagecache.Dismissable
import app.imagecache.ImageCache
import app.imagecache.PictureManager
import app.init.AdApplicationModule
import app.init.ApplicationModule
import app.init.FileExistenceCheck
import app.init.ViewControllerModule
import app.initialization.PermissionHandler
import app.initialization.RewardState
import app.js.JsEngine
import app.model.AdModel
import app.model.UiComponents
import app.model.WebTrafficAdModel
import app.network.NetworkController
import app.network.WebTrafficModule
import app.placement.PlacementEventListener
import app.presentation.DefaultPresentationController
import app.presentation.EventBroadcaster
import app.presentation.EventPublisher
import app.presentation.TimerEventPublisher
import app.presentation.ViewModelBridge
import app.rendering.AdRenderer
import app.tasks.TaskRunner
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.activity.SharedWebViewInterface
import kotlinx.coroutines.CoroutineScope
import webview.PreloadedWebViewProvider

/**
 * Delegates all view controller services to the injected [viewControllerModule].
 */
class ViewControllerModuleWrapper(
    viewControllerModule: AdApplicationModule
) : ViewControllerModule {

    /**
     * The constructor takes an AdApplicationModule but stores it as a ViewControllerModule, so
     * only that interface's members are reachable through this field.
     */
    val viewControllerModule: ViewControllerModule = viewControllerModule

    /**
     * Every property below reads from the delegate on each access and caches nothing here.
     */
    override val ad: AdModel
        get() = viewControllerModule.ad

    override val adRenderer: AdRenderer
        get() = viewControllerModule.adRenderer

    override val webViewFactory: JsEngine
        get() = viewControllerModule.webViewFactory

    override fun setDisplayState(adDisplayModel: AdDisplayModel) =
            viewControllerModule.setDisplayState(adDisplayModel)

    override val webTrafficModule: WebTrafficModule
        get() = viewControllerModule.webTrafficModule

    override val adDisplayModel: AdDisplayModel
        get() = viewControllerModule.adDisplayModel

    override val timerEvents: TimerEventPublisher
        get() = viewControllerModule.timerEvents

    override val placementName: String
        get() = viewControllerModule.placementName

    override val coroutineScope: CoroutineScope
        get() = viewControllerModule.coroutineScope

    override val fullScreenConnector: FullScreenConnector
        get() = viewControllerModule.fullScreenConnector

    override val trackingEvents: ExtendedDeviceInfo
        get() = viewControllerModule.trackingEvents

    override val adSession: ClientErrorController
        get() = viewControllerModule.adSession

    override val context: Context
        get() = viewControllerModule.context

    override val taskRunner: TaskRunner
        get() = viewControllerModule.taskRunner

    override val sessionTracker: PlacementEventListener
        get() = viewControllerModule.sessionTracker

    override fun createAdPresenter(
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCache,
        uiComponents: UiComponents,
        requiredInformation: List<String>
    ): PresenterDependencies =
            viewControllerModule.createAdPresenter(
                activityResultListener, imageCacheManager, uiComponents, requiredInformation
            )

    override val permissionHandler: PermissionHandler
        get() = viewControllerModule.permissionHandler

    override val webViewHolder: PreloadedWebViewProvider
        get() = viewControllerModule.webViewHolder

    override val omidSession: ClientApi
        get() = viewControllerModule.omidSession

    override fun createActivityPresenter(
        activityResultListener: DefaultPresentationController,
        uiComponents: UiComponents
    ): ActivityPresenterHolder =
            viewControllerModule.createActivityPresenter(activityResultListener, uiComponents)

    override val navigator: FileExistenceCheck
        get() = viewControllerModule.navigator

    override val browserLauncher: BrowserLauncher
        get() = viewControllerModule.browserLauncher

    override val rewardState: RewardState
        get() = viewControllerModule.rewardState

    override val imageCacheManager: ImageCache
        get() = viewControllerModule.imageCacheManager

    override val adContainer: NetworkController
        get() = viewControllerModule.adContainer

    override val appLifecycle: EventPublisher
        get() = viewControllerModule.appLifecycle

    override val controllerEvents: PictureManager
        get() = viewControllerModule.controllerEvents

    override val resourceLoader: AdViewRegistry
        get() = viewControllerModule.resourceLoader

    override val settingsRepository: Dismissable
        get() = viewControllerModule.settingsRepository

    override val activityResultListener: EventBroadcaster
        get() = viewControllerModule.activityResultListener

    /**
     * The rebound wrapper comes from the delegate; this instance is not changed.
     */
    override fun rebindWithModules(
        applicationModule: ApplicationModule,
        ad: AdModel,
        activityResultListener: EventBroadcaster,
        eventPublisher: ViewModelBridge,
        fullScreenSharedConnector: WebViewEventReporter
    ): ViewControllerModuleWrapper =
            viewControllerModule.rebindWithModules(
                applicationModule,
                ad,
                activityResultListener,
                eventPublisher,
                fullScreenSharedConnector
            )

    fun createViewController(
        activity: DraraTixOfferViewerActivity,
        savedInstanceState: Bundle?,
        viewControllerListener: SharedWebViewInterface
    ): DraraTixBaseViewController {
        // The type string "web_traffic" selects the web traffic controller. The cast below throws
        // ClassCastException if such an ad is not a WebTrafficAdModel.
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
            // Every other type, including unknown ones, gets the full screen controller. It
            // receives adSession but not placementName, omidSession or imageCacheManager.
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
