/*
 * Turns the ad JS's command calls into work on the offer viewer's controller. Each public command
 * launches a coroutine in the reporter's scope and returns at once; that coroutine looks up
 * presenterRef only when it runs. attach must come first: it fills the weak reference that every
 * helper in app.bridge reads through PresenterCommandRelay, and registers the reporter with the
 * view model. Before attach, after detach, or once the controller is collected, commands are
 * dropped without error.
 */
package app.bridge

import app.draratix.actions.OpenWebPageAction
import app.draratix.actions.PauseCountdownAction
import app.draratix.actions.ResetWebTrafficAction
import app.draratix.actions.ResumeCountdownAction
import app.draratix.actions.SetBackNavigationContinuation
import app.draratix.actions.SetForwardNavigationContinuation
import app.draratix.actions.ShowNextButtonContinuation
import app.draratix.actions.StartCountdownAction
import app.draratix.actions.StartOmSessionAction
import app.draratix.actions.UpdateCloseButtonContinuation
import app.draratix.actions.WebTrafficFinishButtonContinuation
import app.draratix.actions.updateWebTrafficHeader
import app.presentation.EventPublisher
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.annotation.RetainMethodSignature
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Connects the offer viewer's controller to the JS view model of its ad. */
interface FullScreenConnector {
    /**
     * Makes controller the target of commands that have not yet run.
     */
    fun attach(controller: DraraTixBaseViewController)
    fun detach()
}

/**
 * The same type as the reporter, named for the helpers in this package that only need its
 * presenterRef.
 */
internal typealias PresenterCommandRelay = WebViewEventReporter

/**
 * The native presenter of a full-screen ad (JS global DraraTixNative<hash>): JS calls these methods
 * by name and each runs its command against the controller in [presenterRef].
 */
class WebViewEventReporter(
    private val viewModel: EventPublisher,
    scope: CoroutineScope = MainScope()
) : FullScreenConnector, CoroutineScope by scope {
    /**
     * Held weakly so the reporter never keeps the controller alive; attach replaces it wholesale,
     * so attaching another controller retargets every command not yet run.
     */
    var presenterRef: WeakReference<DraraTixBaseViewController> = WeakReference(null)

    override fun attach(controller: DraraTixBaseViewController) {
        // Set before setPresenter, so the reporter already points at this controller when the view
        // model receives it.
        presenterRef = WeakReference(controller)
        viewModel.setPresenter(this)
    }

    override fun detach() {
        // Only the reference is cleared; the scope is not cancelled, and launched commands that
        // have not read it yet find no controller.
        presenterRef.clear()
    }

    /**
     * Each command only launches and returns, so the JS never waits for the controller; the named
     * helper runs later with this reporter as its relay.
     */
    @RetainMethodSignature fun dismissOfferCancellationDialog() { launch { ControllerDispatchDismissDialog(this@WebViewEventReporter) } }
    @RetainMethodSignature fun endOMSession() { launch { ControllerDispatchEndOmSession(this@WebViewEventReporter) } }
    @RetainMethodSignature fun browserDidClose() { launch { ControllerDispatchNotifyBrowserClosed(this@WebViewEventReporter) } }
    @RetainMethodSignature fun useCustomClose(enabled: Boolean) { launch { FlagDispatchCloseButton(this@WebViewEventReporter, enabled) } }
    /**
     * The URL goes to UrlDispatchStorePicture, which saves it through the controller's browser
     * host.
     */
    @RetainMethodSignature fun openUrl(url: String) { launch { UrlDispatchStorePicture(this@WebViewEventReporter, url) } }
    @RetainMethodSignature fun showAlertDialog(message: String) { launch { UrlDispatchShowAlertDialog(this@WebViewEventReporter, message) } }
    @RetainMethodSignature fun showBrowser(viewModelIdentifier: String) { launch { UrlDispatchShowBrowser(this@WebViewEventReporter, viewModelIdentifier) } }
    @RetainMethodSignature fun showDialog(json: String) { launch { UrlDispatchShowDialog(this@WebViewEventReporter, json) } }
    @RetainMethodSignature fun openPlatformBrowser(url: String) { launch { UrlDispatchShowPlatformBrowser(this@WebViewEventReporter, url) } }
    /**
     * lock and orientation go in constructor order; the coroutine reorders them for the action.
     */
    @RetainMethodSignature fun setOrientation(lock: Boolean, orientation: String) { launch(block = ControllerSetOrientationCoroutine(this, lock, orientation)) }
    @RetainMethodSignature fun createCalendarEvent(data: String) { launch(block = ControllerCreateCalendarEventCoroutine(this, data)) }
    @RetainMethodSignature fun requestPermissions(permissionsJson: String, requestCode: Int) { launch(block = ControllerRequestPermissionsCoroutine(this, permissionsJson, requestCode)) }
    @RetainMethodSignature fun destroy() { launch(block = ControllerDestroyCoroutine(this)) }
    /**
     * These four call the controller on the scope's own dispatcher with no switch to main; with
     * the default MainScope that is the main thread.
     */
    @RetainMethodSignature fun setRewardEarned(earned: Boolean) { launch(block = ControllerSetRewardEarnedCoroutine(this, earned)) }
    @RetainMethodSignature fun setCompleted(completed: Boolean) { launch(block = ControllerSetCompletedCoroutine(this, completed)) }
    @RetainMethodSignature fun pauseAd() { launch(block = ControllerPauseAdCoroutine(this)) }
    @RetainMethodSignature fun resumeAd() { launch(block = ControllerResumeWebViewCoroutine(this)) }
    @RetainMethodSignature fun closeAd() { launch { ControllerForwardEndSession(this@WebViewEventReporter) } }
    @RetainMethodSignature fun startOMSession(sessionData: String) { onController { StartOmSessionAction(it, sessionData).execute() } }

    // Web-traffic commands
    @RetainMethodSignature fun openWebPage(pageNumber: Int, userAgent: String?, url: String) { onWebTraffic { OpenWebPageAction(pageNumber, it, userAgent, url).execute() } }
    /**
     * Like every command from here on, this acts only when the controller is the web-traffic
     * subclass; the same controller is passed twice, as the countdown action's first and third
     * arguments.
     */
    @RetainMethodSignature fun startCountdown(seconds: Int) { onWebTraffic { StartCountdownAction(it, seconds, it).run() } }
    @RetainMethodSignature fun pauseCountdown() { onWebTraffic { PauseCountdownAction(it).execute() } }
    @RetainMethodSignature fun resumeCountdown() { onWebTraffic { ResumeCountdownAction(it).execute() } }
    @RetainMethodSignature fun updateHeader(nextPage: Int) { onWebTraffic { updateWebTrafficHeader(it, nextPage) } }
    @RetainMethodSignature fun showNextButton() { onWebTraffic { ShowNextButtonContinuation(it).run() } }
    @RetainMethodSignature fun showFinishButton() { onWebTraffic { WebTrafficFinishButtonContinuation(it).run() } }
    @RetainMethodSignature fun showCloseButton(visible: Boolean) { onWebTraffic { UpdateCloseButtonContinuation(it, visible).run() } }
    @RetainMethodSignature fun setBackNavigation(enabled: Boolean) { onWebTraffic { SetBackNavigationContinuation(it, enabled).run() } }
    @RetainMethodSignature fun setForwardNavigation(enabled: Boolean) { onWebTraffic { SetForwardNavigationContinuation(it, enabled).run() } }
    @RetainMethodSignature fun resetWebTraffic(url: String) { onWebTraffic { ResetWebTrafficAction(it, url).run() } }

    private fun onController(block: suspend (DraraTixBaseViewController) -> Unit) {
        // The reference is read inside the coroutine, so the controller is the one current when it
        // runs; block then runs on the main dispatcher whatever scope was supplied.
        launch { presenterRef.get()?.let { withContext(Dispatchers.Main) { block(it) } } }
    }

    /**
     * as? yields null for other controller types, so block is skipped instead of failing with a
     * cast error.
     */
    private fun onWebTraffic(block: suspend (DraraTixWebTrafficViewController) -> Unit) =
        onController { (it as? DraraTixWebTrafficViewController)?.let { c -> block(c) } }
}
