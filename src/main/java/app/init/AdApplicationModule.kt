/*
 * Puts the components of one ad beside an application-wide module. Every ApplicationModule member
 * is forwarded to the wrapped module through Kotlin class delegation. The ad-specific objects are
 * exposed as properties, two of them under interface types other than the ones passed in.
 */
package app.init

import app.ad.AdModel
import app.bridge.FullScreenConnector
import app.bridge.WebViewEventReporter
import app.imagecache.Dismissable
import app.network.WebTrafficModule
import app.presentation.AdViewRegistry
import app.presentation.EventPublisher
import app.presentation.ViewModelBridge
import app.tracking.VideoTrackingDelegate

/**
 * Combines the application-wide components with the components of a single ad.
 */
internal class AdApplicationModule(
    private val applicationModule: ApplicationModule,
    val ad: AdModel,
    val activityResultListener: AdViewRegistry,
    val internetConnectionDialog: Dismissable,
    val networkConnectionMonitor: WebTrafficModule,
    videoTrackingDelegate: VideoTrackingDelegate,
    eventPublisher: ViewModelBridge,
    fullScreenSharedConnector: WebViewEventReporter
) : ViewControllerModule, ApplicationModule by applicationModule {

    /**
     * The ViewModelBridge passed in is stored typed as EventPublisher, so users of this module see
     * only that interface.
     */
    val eventPublisher: EventPublisher = eventPublisher

    /**
     * The WebViewEventReporter is likewise exposed only as a FullScreenConnector.
     */
    val fullScreenSharedConnector: FullScreenConnector = fullScreenSharedConnector
}
