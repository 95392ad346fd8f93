/*
 * Loads url into the web-traffic controller's web view and puts the header into a loading state.
 * It first shows the page number in the header's color, then waits on awaitPageReady before
 * touching the web view. It applies userAgent only when given, loads the page, and requests focus
 * only if the bridge reports it navigable. Afterwards the countdown, finish and next controls are
 * hidden, a spinner is shown, and the footer is hidden when the ad config asks.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog
import app.imagecache.parseHexColor
import app.webview.load

internal class OpenWebPageAction(
    private val pageNumber: Int,
    private val controller: DraraTixWebTrafficViewController,
    private val userAgent: String?,
    private val url: String
) {

    suspend fun execute() {
        DraraTixLog.d("Open Web Page: $pageNumber")
        with(controller.webTrafficHeaderPresenter) {
            view.setPageCountState(pageNumber, model.pageCountColor.parseHexColor())
        }
        controller.awaitPageReady()
        userAgent?.let { controller.webViewContainer.setUserAgent(it) }
        controller.webViewContainer.load(url)
        controller.webViewContainer.bridge?.let {
            if (it.sharedInterface.isNavigable()) {
                controller.webViewContainer.requestFocus()
            }
        }

        with(controller.webTrafficHeaderPresenter) {
            view.hideCountDown()
            view.hideFinishButton()
            view.hideNextButton()

            // Tinted spinner when progressColor is set, otherwise the default one.
            model.progressColor
                ?.let { view.showProgressSpinner(it.parseHexColor()) }
                ?: view.showProgressSpinner()
        }

        if (controller.settings.adConfig.hideFooter) {
            controller.footerPresenter.view.setVisible(false)
        }
    }
}
