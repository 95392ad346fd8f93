/*
 * Runs a full-screen ad inside a host activity. The offer viewer activity gets a controller from
 * its module and calls onCreate. onCreate puts the preloaded WebView into a root layout, binds it
 * to the JS view model and attaches the controller through the full-screen connector. JS then
 * drives the controller: it sets reward and completion state, pauses, resumes, loads URLs and ends
 * the session. Native events such as close taps and dialog buttons go back to JS as view-model
 * events or scripts. Teardown runs ordered actions in the controller's own coroutine scope.
 */
package com.draratix.android.sdk.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.ad.AdModel
import app.bridge.FullScreenConnector
import app.browser.ActivityResultHandler
import app.browser.BrowserHost
import app.browser.BrowserViewImpl
import app.browser.ImageChooserHandler
import app.draratix.actions.PresentationCompletionContinuation
import app.draratix.actions.destroyAfterDelay
import app.init.ImageCaptureCallback
import app.presentation.EventBroadcaster
import app.presentation.EventPublisher
import app.session.AdDisplayModel
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import webview.PreloadedWebViewProvider
import webview.WebViewContainer
import kotlin.coroutines.CoroutineContext

/** The view model of the offer on the JS side, as the offer viewer talks to it. */
internal class OfferViewModel(private val publisher: EventPublisher) {
    fun onCloseClicked() = publisher.publish("onCloseClicked", null)
    fun onTimerFinished() = publisher.publish("onTimerFinished", null)
    /**
     * parameters defaults to null, so taps can publish a bare event name.
     */
    fun publish(event: String, parameters: Map<String, Any?>? = null) = publisher.publish(event, parameters)
    fun destroy() = publisher.destroy()
}

/** Shows a dialog whose buttons run the scripts JS gave for them in the ad's WebView. */
internal class DialogManager(private val controller: DraraTixBaseViewController) {
    /**
     * Maps a button label to the script JS gave for it, keeping insertion order; a tapped label
     * with no entry runs nothing.
     */
    val buttonScripts: MutableMap<String, String?> = LinkedHashMap()
    val dialogPresenter = this

    /**
     * The first label becomes the positive button and the second, if there is one, the negative
     * button; labels past the second get no button. The dialog is stored on the controller before
     * it shows.
     */
    fun showDialog(context: Context, title: String?, message: String, buttons: List<String>) {
        val items = buttons.toTypedArray()
        controller.offerCancellationDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(items[0]) { _, _ -> runScript(items[0]) }
            .apply { if (items.size > 1) setNegativeButton(items[1]) { _, _ -> runScript(items[1]) } }
            .create()
            .also { it.show() }
    }

    private fun runScript(button: String) {
        // remove hands back the tapped label's script, so that script runs once. Clearing
        // afterwards drops the other button's script too, so one tap uses up the whole set.
        buttonScripts.remove(button)?.let { controller.webViewContainer.evaluateScript(it) }
        buttonScripts.clear()
    }
}

/**
 * The controller of the offer viewer: it holds the ad's WebView in a root layout, hands itself to
 * JS as the native presenter (through the full-screen connector) and runs JS's commands.
 */
abstract class DraraTixBaseViewController internal constructor(
    val activity: AppCompatActivity,
    val savedInstanceState: Bundle?,
    val ad: AdModel,
    val viewControllerListener: ViewControllerListener,
    webViewHolder: PreloadedWebViewProvider,
    val eventBroadcaster: EventBroadcaster,
    val adDisplayModel: AdDisplayModel?,
    scope: CoroutineScope,
    val appLifecycle: EventPublisher,
    val fullScreenConnector: FullScreenConnector
) : ImageCaptureCallback, CoroutineScope {
    /**
     * A supervisor child of the given scope's job. Cancelling that scope cancels this controller's
     * coroutines, but a failing child here does not cancel its siblings or the parent.
     */
    val job: Job = SupervisorJob(scope.coroutineContext[Job])
    /**
     * Coroutines launched here keep the given scope's other context elements, with this job in
     * place of the parent job.
     */
    override val coroutineContext: CoroutineContext = scope.coroutineContext + job

    val hostActivity: AppCompatActivity get() = activity
    private val rootLayout = RelativeLayout(activity)
    internal val viewModel = OfferViewModel(appLifecycle)
    /**
     * Fetched at construction from the preload provider, keyed by the view model identifier and
     * the ad's user agent.
     */
    internal val webViewContainer: WebViewContainer =
        webViewHolder.getPreloadedWebView(appLifecycle.viewModelIdentifier, ad.userAgent)

    var destroyed = false
    var presentationFinished = false
    var offerCancellationDialog: Dialog? = null
    val openMeasurementController: AdDisplayModel? get() = adDisplayModel
    val activityResultHandler: ActivityResultHandler = ImageChooserHandler()
    val browserHost: BrowserHost = BrowserViewImpl(activity)
    val actionHandler: BrowserHost get() = browserHost
    val calendarHandler: BrowserHost get() = browserHost
    internal val powerSaveModeListener = DefaultPowerSaveModeListener(
        activity, activity.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager, this
    )
    internal val dialogManager = DialogManager(this)
    val notifier: DraraTixBaseViewController get() = this

    /** Presentation state set by JS: whether the reward was earned and the campaign completed. */
    private var rewardEarned = false
    private var completed = false

    /**
     * Exposed through the presenter aliases. Its state getters read the values JS set through
     * setRewardEarned and setCompleted.
     */
    inner class Presenter {
        fun isRewardEarned() = rewardEarned
        fun shouldDismiss() = completed
        fun pauseAd() = webViewContainer.pause()
        fun onBackPressed() {
            viewModel.onCloseClicked()
        }
        /**
         * The completion continuation is launched in the controller's scope, and the activity
         * finishes at once without waiting for it.
         */
        fun closeAd() {
            launch { PresentationCompletionContinuation(this@DraraTixBaseViewController).run() }
            activity.finish()
        }
        fun destroy() {
            fullScreenConnector.detach()
        }
    }

    val presenter = Presenter()
    val adPresenter: Presenter get() = presenter

    fun getRootLayout(): RelativeLayout = rootLayout

    /** Builds the screen, binds the WebView to the offer's view model and attaches the presenter. */
    open fun onCreate() {
        activity.setContentView(rootLayout)
        webViewContainer.containingActivity = activity
        (webViewContainer.parent as? ViewGroup)?.removeView(webViewContainer)
        // A View can have only one parent, and addView throws otherwise. So the preloaded WebView
        // is first taken out of any layout it is still in, and addContent then places it.
        addContent(rootLayout)
        // Binding comes after the WebView is in the layout and before the connector attaches, so
        // the presenter is attached only once the view is placed and bound.
        webViewContainer.bind(appLifecycle.viewModelIdentifier, ad.userAgent)
        fullScreenConnector.attach(this)
    }

    /**
     * Subclasses replace this to lay out other views around the WebView. It runs from onCreate,
     * after construction, so subclass views already exist when it runs.
     */
    protected open fun addContent(root: RelativeLayout) {
        root.addView(webViewContainer, RelativeLayout.LayoutParams(MATCH, MATCH))
    }

    open fun onResume() = webViewContainer.resume()

    open fun onPause() = webViewContainer.pause()

    /** The ad is over for the host as soon as its screen goes: JS hears of it once. */
    open fun onDestroy() {
        // The three steps run in order inside one coroutine: the measurement session ends, the
        // presentation completes, and the controller is destroyed after a delay. The coroutine
        // belongs to this controller's scope, so it does not run if that scope is already
        // cancelled.
        launch {
            app.draratix.actions.EndOmSessionAction(this@DraraTixBaseViewController).execute()
            PresentationCompletionContinuation(this@DraraTixBaseViewController).run()
            destroyAfterDelay(this@DraraTixBaseViewController)
        }
    }

    /**
     * A null URL is dropped, and so is any URL while the container has no bridge.
     */
    override fun imageCaptured(url: String?) {
        url?.let { webViewContainer.bridge?.imageCaptured(it) }
    }

    suspend fun refresh() {
        webViewContainer.webView.reload()
    }

    // JS-set presenter state (see WebViewEventReporter).
    fun setRewardEarned(enabled: Boolean) {
        rewardEarned = enabled
    }

    fun setCompleted(enabled: Boolean) {
        completed = enabled
    }

    /**
     * pauseAd and endSession go through the presenter, so they behave like the native paths;
     * resumeAd calls the container directly.
     */
    suspend fun pauseAd() = adPresenter.pauseAd()

    suspend fun resumeAd() = webViewContainer.resume()

    suspend fun endSession() = adPresenter.closeAd()

    /**
     * The base passes a null user agent; the web-traffic controller passes the ad's own user
     * agent.
     */
    open suspend fun loadUrl(url: String) = webViewContainer.loadUrl(url, null)

    companion object {
        const val MATCH = RelativeLayout.LayoutParams.MATCH_PARENT
    }
}

/** The viewer's listener type; the offer viewer activity is it. */
interface ViewControllerListener

/** An MRAID or plain web offer, shown full screen. */
internal class DraraTixBaseFullScreenWebViewController(
    activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    ad: AdModel,
    viewControllerListener: ViewControllerListener,
    webViewHolder: PreloadedWebViewProvider,
    val adSession: app.client.ClientErrorController,
    activityResultListener: EventBroadcaster,
    adDisplayModel: AdDisplayModel?,
    val resourceLoader: EventBroadcaster,
    coroutineScope: CoroutineScope,
    val webTrafficModule: app.network.WebTrafficModule,
    val settingsRepository: app.imagecache.Dismissable,
    appLifecycle: EventPublisher,
    fullScreenConnector: FullScreenConnector
) : DraraTixBaseViewController(
    activity, savedInstanceState, ad, viewControllerListener, webViewHolder, activityResultListener,
    adDisplayModel, coroutineScope, appLifecycle, fullScreenConnector
)
