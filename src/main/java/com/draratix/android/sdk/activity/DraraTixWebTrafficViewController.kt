/*
 * Shows a web-traffic offer as a header, a WebView and a footer in one relative layout. The header
 * and footer presenters are built with the ad's settings and receive this controller as their
 * view; the interface methods below change the views. Taps on header buttons and footer controls
 * go to the JS view model as events. After layout the WebView is cleared to a blank page, and the
 * countdown, page count, buttons and spinner start hidden.
 */
package com.draratix.android.sdk.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ad.WebTrafficAdModel
import app.bridge.FullScreenConnector
import app.client.ClientApi
import app.imagecache.Dismissable
import app.imagecache.ImageCache
import app.network.WebTrafficModule
import app.presentation.EventBroadcaster
import app.presentation.EventPublisher
import app.session.AdDisplayModel
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.footer.FooterFragment
import footer.FooterPresenterImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import webtraffic.WebTrafficHeaderPresenter
import webtraffic.WebTrafficHeaderView
import webview.PreloadedWebViewProvider

/**
 * A web-traffic offer: pages shown in turn in the WebView under a header (title, page count,
 * countdown, next / finish / close) and above a footer.
 */
class DraraTixWebTrafficViewController internal constructor(
    activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    val placementName: String,
    internal val webTrafficAd: WebTrafficAdModel,
    viewControllerListener: ViewControllerListener,
    val omidSession: ClientApi,
    val imageCacheManager: ImageCache,
    webViewHolder: PreloadedWebViewProvider,
    activityResultListener: EventBroadcaster,
    adDisplayModel: AdDisplayModel?,
    val resourceLoader: EventBroadcaster,
    coroutineScope: CoroutineScope,
    val webTrafficModule: WebTrafficModule,
    val settingsRepository: Dismissable,
    appLifecycle: EventPublisher,
    fullScreenConnector: FullScreenConnector
) : DraraTixBaseViewController(
    activity, savedInstanceState, webTrafficAd, viewControllerListener, webViewHolder, activityResultListener,
    adDisplayModel, coroutineScope, appLifecycle, fullScreenConnector
), WebTrafficHeaderView, FooterContract.URLPresenter, FooterContract.NavigationPresenter {

    class AdConfig(val hideFooter: Boolean)
    class Settings(val adConfig: AdConfig)

    /**
     * Whether the footer is hidden is fixed at construction from the ad's footer settings.
     */
    val settings = Settings(AdConfig(webTrafficAd.footer.isHidden))

    /** The countdown's seconds left. */
    var secondsRemaining = 0
    /**
     * Cancelled in onDestroy when set.
     */
    var countdownJob: Job? = null
    /**
     * Polled every 50 ms by awaitPageReady.
     */
    var ready = false

    private val titleView = TextView(activity).apply { setTextColor(Color.WHITE) }
    private val pageCountView = TextView(activity)
    private val countdownView = TextView(activity).apply { setTextColor(Color.WHITE) }
    private val progressView = ProgressBar(activity)
    /**
     * Each header button only publishes its event to the view model.
     */
    private val nextButton = Button(activity).apply { setOnClickListener { viewModel.publish("onNextClicked") } }
    private val finishButton = Button(activity).apply { setOnClickListener { viewModel.publish("onFinishClicked") } }
    /**
     * Close sends the same event as the base controller's back press.
     */
    private val closeButton = Button(activity).apply { text = "X"; setOnClickListener { viewModel.onCloseClicked() } }
    private val header = LinearLayout(activity).apply {
        // The header and footer need generated ids because the WebView's layout rules refer to
        // them.
        id = View.generateViewId()
        setBackgroundColor(Color.DKGRAY)
        listOf(titleView, pageCountView, countdownView, progressView, nextButton, finishButton, closeButton)
            .forEach { addView(it) }
    }
    private val footerView = FooterFragment(activity).apply { id = View.generateViewId() }

    internal val webTrafficHeaderPresenter = WebTrafficHeaderPresenter(this, webTrafficAd.header)
    internal val footerPresenter = FooterPresenterImpl(this, this, webTrafficAd.footer, footerView, true, imageCacheManager)

    override fun addContent(root: RelativeLayout) {
        // The header is pinned to the top and the footer to the bottom, and the WebView fills the
        // space between them; this replaces the base's full-size WebView.
        root.addView(header, RelativeLayout.LayoutParams(MATCH, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        })
        root.addView(footerView, RelativeLayout.LayoutParams(MATCH, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        })
        root.addView(webViewContainer, RelativeLayout.LayoutParams(MATCH, MATCH).apply {
            addRule(RelativeLayout.BELOW, header.id)
            addRule(RelativeLayout.ABOVE, footerView.id)
        })
        // Every header control starts hidden until a presenter shows it; the title is set from the
        // ad right away.
        hideCountDown(); hideNextButton(); hideFinishButton(); hideCloseButton(); hideProgressSpinner()
        setTitleText(webTrafficAd.header.title)
        // The WebView is cleared in this controller's scope after layout, so addContent returns
        // without waiting for it.
        launch { prepareWebView() }
    }

    suspend fun prepareWebView() {
        // Whatever the WebView is loading is stopped before the blank page goes in through the
        // mark-ready action.
        webViewContainer.webView.stopLoading()
        app.draratix.actions.LoadUrlAndMarkReadyAction(this, "about:blank").run()
    }

    suspend fun awaitPageReady() {
        // Checks every 50 ms with no timeout. It returns at once when ready is already true and
        // waits for as long as ready stays false; cancelling the coroutine ends the wait.
        while (!ready) delay(50)
    }

    override suspend fun loadUrl(url: String) {
        // Unlike the base, pages load with the ad's own user agent.
        webViewContainer.loadUrl(url, webTrafficAd.userAgent)
    }

    fun updateTimerView() {
        // Shows the seconds as a plain number: 15 shows as 15.
        showCountDown(secondsRemaining.toString())
    }

    fun resumeCountdown(seconds: Int) {
        app.draratix.actions.StartCountdownAction(this, seconds, this).run()
    }

    override fun onDestroy() {
        // The countdown is cancelled before the base teardown starts.
        countdownJob?.cancel()
        super.onDestroy()
    }

    // Header view
    override fun setTitleText(text: String) { titleView.text = text }
    /**
     * Both page-count calls show the count as a number in the given colour and make it visible.
     */
    override fun setPageCount(page: Int, color: Int) = setPageCountState(page, color)
    override fun setPageCountState(page: Int, color: Int) {
        pageCountView.text = page.toString()
        pageCountView.setTextColor(color)
        pageCountView.visibility = View.VISIBLE
    }
    override fun hidePageCount() { pageCountView.visibility = View.GONE }
    override fun showCountDown(text: String) {
        countdownView.text = text
        countdownView.visibility = View.VISIBLE
    }
    override fun hideCountDown() { countdownView.visibility = View.GONE }
    /**
     * The spinner colour is ignored; only visibility changes.
     */
    override fun showProgressSpinner(color: Int?) { progressView.visibility = View.VISIBLE }
    override fun hideProgressSpinner() { progressView.visibility = View.GONE }
    override fun showCloseButton(color: Int) {
        closeButton.setTextColor(color)
        closeButton.visibility = View.VISIBLE
    }
    override fun hideCloseButton() { closeButton.visibility = View.GONE }
    /**
     * Width and height are ignored; only the text and colours apply.
     */
    override fun showNextButton(text: String, backgroundColor: Int, textColor: Int, width: Int, height: Int) =
        showButton(nextButton, text, backgroundColor, textColor)
    override fun hideNextButton() { nextButton.visibility = View.GONE }
    override fun showFinishButton(text: String, backgroundColor: Int, textColor: Int, width: Int, height: Int) =
        showButton(finishButton, text, backgroundColor, textColor)
    override fun hideFinishButton() { finishButton.visibility = View.GONE }

    /**
     * Sets text and colours and makes the button visible; both header buttons share this path.
     */
    private fun showButton(button: Button, text: String, backgroundColor: Int, textColor: Int) {
        button.text = text
        button.setBackgroundColor(backgroundColor)
        button.setTextColor(textColor)
        button.visibility = View.VISIBLE
    }

    // Footer taps go to the offer's view model.
    override fun didTapURL(url: String) { viewModel.publish("didTapURL", mapOf("url" to url)) }
    /**
     * The icon's index goes to JS under index, and a URL under url; back and forward carry no
     * parameters.
     */
    override fun didTapIcon(iconIndex: Int) { viewModel.publish("didTapIcon", mapOf("index" to iconIndex)) }
    override fun didTapBack() { viewModel.publish("didTapBack") }
    override fun didTapForward() { viewModel.publish("didTapForward") }

    companion object {
        /** Waits for the page to be ready before the close button shows. */
        suspend fun awaitReady(controller: DraraTixWebTrafficViewController, visible: Boolean) {
            // With visible false this returns at once; otherwise it waits for the page, as
            // awaitPageReady does.
            if (visible) controller.awaitPageReady()
        }
    }
}
