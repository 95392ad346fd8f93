/*
 * Returns the web traffic screen to a clean header and loads a new URL.
 */
package app.draratix.actions

import app.imagecache.parseHexColor
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController

internal class ResetWebTrafficAction(
        private val controller: DraraTixWebTrafficViewController,
        private val url: String
) {
    /**
     * Coroutine to reset the web traffic header and load the given url.
     */
    suspend fun run() {
        // Stops the page still loading before the header and the view are reset.
        controller.webViewContainer.webView.stopLoading()

        // Clears every header element except the close button, so nothing from the earlier page
        // stays on screen.
        val webTrafficHeaderPresenter = controller.webTrafficHeaderPresenter
        webTrafficHeaderPresenter.view.hideCountDown()
        webTrafficHeaderPresenter.view.hideFinishButton()
        webTrafficHeaderPresenter.view.hideNextButton()
        // An empty title clears the text and leaves the title view in place.
        webTrafficHeaderPresenter.view.setTitleText("")
        webTrafficHeaderPresenter.view.hidePageCount()
        webTrafficHeaderPresenter.view.hideProgressSpinner()
        // The close button is the only control left visible, drawn in the header's configured
        // color.
        webTrafficHeaderPresenter.view.showCloseButton(webTrafficHeaderPresenter.webTrafficHeader.closeButtonColor.parseHexColor())

        // Prepares the view before loading, so the new URL loads into the reset WebView.
        controller.prepareWebView()
        controller.webViewContainer.loadUrl(url, null)
    }
}
