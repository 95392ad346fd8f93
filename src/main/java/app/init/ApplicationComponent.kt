/*
 * Builds the object graph that all ads share. By default one JS engine, one network controller and
 * one main-thread coroutine scope are created and handed to each controller that needs them.
 * Kotlin evaluates default arguments left to right, and each one may refer only to earlier
 * parameters. Moving a parameter above one it uses, such as jsEngine below errorCaptureController,
 * would therefore not compile. Parameters without val are built only to be passed on or for what
 * their constructors do, such as NativeContinuationController registering itself with the JS
 * engine. Passing an argument replaces that default for every later default that uses it.
 */
package app.init

import android.content.Context
import android.os.PowerManager
import app.ad.AdModel
import app.ad.UiComponents
import app.audio.AudioEventPublisher
import app.audio.AudioManager
import app.audio.AudioManagerShared
import app.audio.DefaultAudioEventPublisher
import app.audio.DefaultAudioManagerShared
import app.bidding.BrowserLauncher
import app.bidding.createBiddingController
import app.bridge.WebViewEventReporter
import app.client.ClientApi
import app.client.ClientErrorController
import app.client.ExtendedDeviceInfo
import app.client.ParameterController
import app.client.createClientApi
import app.consent.AdRenderer
import app.consent.ConsentController
import app.draratix.actions.ViewScope
import app.draratix.actions.ViewDependencies
import app.draratix.actions.ViewControllerModuleWrapper
import app.imagecache.ConnectionInfo
import app.imagecache.ConsoleLog
import app.imagecache.ConsoleBridge
import app.imagecache.ImageCache
import app.imagecache.NoOpDismissable
import app.imagecache.PictureManager
import app.imagecache.TimerBridge
import app.imagecache.NativeTimerBridge
import app.imagecache.createConnectionInfo
import app.initialization.InitializationController
import app.initialization.CoreJsUpdater
import app.initialization.RewardState
import app.js.JsEngine
import app.js.createJsEngine
import app.network.DefaultJsNetworkController
import app.network.JsNetworkController
import app.network.NetworkConnectionMonitorFactory
import app.network.NetworkController
import app.placement.PlacementController
import app.placement.PlacementEventListener
import app.powersave.PowerSaveModeListener
import app.powersave.createPowerSaveModeListener
import app.preferences.LocalStorageController
import app.preferences.PreferenceController
import app.preferences.TaskRunner
import app.preload.DefaultPreloadController
import app.preload.PreloadController
import app.presentation.AdViewRegistry
import app.presentation.DefaultPresentationController
import app.presentation.PresenterFactory
import app.presentation.TimerEventPublisher
import app.presentation.ViewModelBridge
import app.session.AdDisplayModel
import app.tracking.DefaultVideoTrackingDelegate
import webview.PreloadedWebViewProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

/**
 * Creates and holds the SDK's application-wide components.
 *
 * @param applicationContext The [Context] of the application using the SDK.
 * @param distributorId The distributor identifier.
 */
internal class ApplicationComponent(
    override val applicationContext: Context,
    override val distributorId: String,
    override val scope: CoroutineScope = MainScope() + CoroutineName("DraraTixController"),
    override val networkController: NetworkController = NetworkController(applicationContext),
    connectionInfo: ConnectionInfo = createConnectionInfo(applicationContext),
    override val jsEngine: JsEngine = createJsEngine(),
    override val errorCaptureController: ClientErrorController = ClientErrorController(jsEngine),
    override val powerSaveModeListener: PowerSaveModeListener = createPowerSaveModeListener(
        applicationContext,
        applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager,
        scope
    ),
    override val initializationController: RewardState =
        InitializationController(jsEngine, errorCaptureController, applicationContext, scope),
    override val preferenceController: TaskRunner = PreferenceController(applicationContext, jsEngine, scope),
    override val consentController: AdRenderer = ConsentController(jsEngine, scope),
    override val storageHelper: CoreJsStorage = CoreJsStorageImpl(applicationContext),
    localStorageController: LocalStorageController = LocalStorageController(applicationContext, jsEngine),
    override val eventController: ClientApi =
        createClientApi(jsEngine, errorCaptureController, networkController),
    override val placementController: PlacementEventListener = PlacementController(jsEngine),
    override val parameterController: ExtendedDeviceInfo = ParameterController(
        applicationContext,
        jsEngine,
        powerSaveModeListener,
        connectionInfo,
        scope
    ),
    audioManagerShared: AudioManagerShared = DefaultAudioManagerShared(jsEngine),
    audioManager: AudioManager = AudioManager(applicationContext, audioManagerShared, jsEngine),
    override val imageCacheManager: ImageCache = ImageCache(applicationContext, networkController),
    preloadController: PreloadController =
        DefaultPreloadController(jsEngine, imageCacheManager, applicationContext, scope),
    override val updateController: CoreJsUpdater =
        CoreJsUpdater(networkController, storageHelper, errorCaptureController),
    override var adSession: AdDisplayModel? = null,
    override val storePictureManager: PictureManager = PictureManager(applicationContext, networkController),
    consoleLog: ConsoleLog = ConsoleBridge(jsEngine),
    timerController: TimerBridge = NativeTimerBridge(jsEngine, scope),
    jsNetworkController: JsNetworkController = DefaultJsNetworkController(networkController, jsEngine, scope),
    nativeContinuationController: NativeContinuationController = NativeContinuationController(jsEngine),
    override val biddingController: BrowserLauncher = createBiddingController(jsEngine),
    override val presenterFactory: TimerEventPublisher = PresenterFactory(jsEngine, scope),
    override val webViewFactory: PreloadedWebViewProvider =
        PreloadedWebViewProvider(applicationContext, preloadController),
    audioEventPublisher: AudioEventPublisher = DefaultAudioEventPublisher(jsEngine, scope),
) : ApplicationModule {

    // Each ViewScope receives the component-wide scope rather than a new one, so every presenter
    // shares it with the application-wide controllers.
    override fun createPresenter(
        activityResultListener: DefaultPresentationController,
        uiComponents: UiComponents
    ): ViewScope {
        return ViewScope(
            activityResultListener,
            uiComponents,
            scope
        )
    }

    // Wraps a per-ad module around the given applicationModule, which need not be this component.
    // That module's context, not this component's, is used to create the network connection
    // monitor.
    override fun createAdController(
        applicationModule: ApplicationModule,
        ad: AdModel,
        activityResultListener: AdViewRegistry,
        eventPublisher: ViewModelBridge,
        fullScreenSharedConnector: WebViewEventReporter
    ): ViewControllerModuleWrapper {
        // Every call builds fresh per-ad parts: a dismissable that does nothing, a new connection
        // monitor and a new DefaultVideoTrackingDelegate. Nothing is cached here, so no two ads
        // share these parts.
        return ViewControllerModuleWrapper(
            AdApplicationModule(
                applicationModule,
                ad,
                activityResultListener,
                NoOpDismissable(),
                NetworkConnectionMonitorFactory.create(applicationModule.applicationContext),
                DefaultVideoTrackingDelegate(),
                eventPublisher,
                fullScreenSharedConnector
            )
        )
    }

    // requiredInformation is passed through as an untyped list without any checking. As with
    // createPresenter, the result is bound to the shared scope.
    override fun createAdUi (
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCache,
        uiComponents: UiComponents,
        requiredInformation: List<*>
    ): ViewDependencies {
        // Argument order must match the ViewDependencies constructor, which receives the same
        // controller and image cache the caller supplied.
        return ViewDependencies(
            activityResultListener,
            imageCacheManager,
            uiComponents,
            requiredInformation,
            scope
        )
    }
}
