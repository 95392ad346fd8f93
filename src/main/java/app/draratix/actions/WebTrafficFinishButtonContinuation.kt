/*
 * Switches the web traffic header to its finish-button state. It hides the close button, the
 * countdown, the next button and the spinner, then shows the finish button.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import app.imagecache.parseHexColor
import webtraffic.WebTrafficHeaderPresenter

class WebTrafficFinishButtonContinuation(
    val controller: DraraTixWebTrafficViewController
) {
    fun run() {
        val webTrafficHeaderPresenter: WebTrafficHeaderPresenter = controller.webTrafficHeaderPresenter
        webTrafficHeaderPresenter.view.hideCloseButton()
        webTrafficHeaderPresenter.view.hideCountDown()
        webTrafficHeaderPresenter.view.hideNextButton()
        webTrafficHeaderPresenter.view.hideProgressSpinner()

        // Text, width and height come from the header data's finish-button fields, and both
        // colours are hex strings converted by parseHexColor. Unlike the next-button state, this
        // one also hides the close button.
        webTrafficHeaderPresenter.view.showFinishButton(
            webTrafficHeaderPresenter.headerData.finishButtonText,
            webTrafficHeaderPresenter.headerData.finishButtonBackgroundColor.parseHexColor(),
            webTrafficHeaderPresenter.headerData.textColor.parseHexColor(),
            webTrafficHeaderPresenter.headerData.finishButtonWidth,
            webTrafficHeaderPresenter.headerData.finishButtonHeight
        )
    }
}
