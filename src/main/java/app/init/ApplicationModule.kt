/*
 * Describes the application-wide dependency graph that the SDK's parts read: context, coroutine
 * scope, networking, JS engine, storage, placements, the core JS updater and presentation. Most
 * members are plain properties. The function forms return those same properties, except
 * browserLauncher and requestParameterManager, which build a new object on every call. adSession
 * is the only mutable slot, and it can be changed through the property or through setOmAdSession.
 * The three factory methods at the end build per-ad objects from the listeners and UI components
 * that the caller passes in for that ad.
 */
package app.init

import android.content.Context
import app.ad.AdModel
import app.ad.UiComponents
import app.bidding.BrowserLauncher
import app.bridge.WebViewEventReporter
import app.draratix.actions.ViewScope
import app.draratix.actions.ViewDependencies
import app.draratix.actions.ViewControllerModuleWrapper
import app.presentation.AdViewRegistry
import app.presentation.DefaultPresentationController
import app.presentation.ViewModelBridge
import app.client.ClientApi
import app.client.ClientErrorController
import app.client.ExtendedDeviceInfo
import app.imagecache.ImageCache
import app.imagecache.PictureManager
import app.initialization.CoreJsUpdater
import app.initialization.RewardState
import app.js.JsEngine
import app.network.NetworkController
import app.params.RequestParameterManagerImpl
import app.placement.PlacementEventListener
import app.powersave.PowerSaveModeListener
import app.presentation.PresentationStore
import app.preferences.TaskRunner
import app.consent.AdRenderer
import app.session.AdDisplayModel
import app.presentation.TimerEventPublisher
import kotlinx.coroutines.CoroutineScope
import webview.PreloadedWebViewProvider

/**
 * The SDK's application-wide components (made by [ApplicationComponent]). Callers read them as
 * properties or call them as functions; the functions give the same components.
 */
internal interface ApplicationModule {
    val applicationContext: Context
    val distributorId: String
    val scope: CoroutineScope
    val networkController: NetworkController
    val jsEngine: JsEngine
    val errorCaptureController: ClientErrorController
    val powerSaveModeListener: PowerSaveModeListener
    val initializationController: RewardState
    val preferenceController: TaskRunner
    val consentController: AdRenderer
    val storageHelper: CoreJsStorage
    val eventController: ClientApi
    val placementController: PlacementEventListener
    val parameterController: ExtendedDeviceInfo
    val imageCacheManager: ImageCache
    val updateController: CoreJsUpdater
    var adSession: AdDisplayModel?
    val storePictureManager: PictureManager
    val biddingController: BrowserLauncher
    val presenterFactory: TimerEventPublisher
    val webViewFactory: PreloadedWebViewProvider

    val appContext: Context get() = applicationContext
    /**
     * presenterFactory must also implement PresentationStore, or this getter throws
     * ClassCastException.
     */
    val presentationStore: PresentationStore get() = presenterFactory as PresentationStore

    fun applicationContext(): Context = applicationContext
    fun distributorID(): String = distributorId
    fun scope(): CoroutineScope = scope
    fun jsEngine(): JsEngine = jsEngine
    fun placementController(): PlacementEventListener = placementController
    fun initializationController(): RewardState = initializationController
    fun updateController(): CoreJsUpdater = updateController
    fun parameterCollector(): ClientErrorController = errorCaptureController
    fun coreJsStorage(): CoreJsStorage = storageHelper
    /**
     * Each call makes a new, empty implementation of app.browser.BrowserLauncher, which is a
     * different type from the app.bidding.BrowserLauncher held in biddingController.
     */
    fun browserLauncher(): app.browser.BrowserLauncher = object : app.browser.BrowserLauncher {}
    /**
     * Each call makes a new manager bound to this module's jsEngine and applicationContext, so a
     * caller that needs one instance must keep it.
     */
    fun requestParameterManager(): RequestParameterManagerImpl =
        RequestParameterManagerImpl(jsEngine, applicationContext)
    /**
     * Passing null clears the stored session.
     */
    fun setOmAdSession(session: AdDisplayModel?) {
        adSession = session
    }

    fun createPresenter(activityResultListener: DefaultPresentationController, uiComponents: UiComponents): ViewScope

    fun createAdController(
        applicationModule: ApplicationModule,
        ad: AdModel,
        activityResultListener: AdViewRegistry,
        eventPublisher: ViewModelBridge,
        fullScreenSharedConnector: WebViewEventReporter
    ): ViewControllerModuleWrapper

    fun createAdUi(
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCache,
        uiComponents: UiComponents,
        requiredInformation: List<*>
    ): ViewDependencies
}

/**
 * Lets code name ApplicationComponent by this implementation name.
 */
internal typealias ApplicationModuleImpl = ApplicationComponent
