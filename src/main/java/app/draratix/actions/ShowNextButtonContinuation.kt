/*
 * Switches the web traffic header to its next-button state. It hides the countdown, the finish
 * button and the spinner, then shows the next button using the text, colours and size from the
 * header data.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import app.imagecache.parseHexColor
import webtraffic.WebTrafficHeaderPresenter

class ShowNextButtonContinuation(
    val controller: DraraTixWebTrafficViewController
) {
    fun run() {
        val webTrafficHeaderPresenter: WebTrafficHeaderPresenter = controller.webTrafficHeaderPresenter
        webTrafficHeaderPresenter.view.hideCountDown()
        webTrafficHeaderPresenter.view.hideFinishButton()
        webTrafficHeaderPresenter.view.hideProgressSpinner()
        webTrafficHeaderPresenter.view.showNextButton(
            webTrafficHeaderPresenter.headerData.nextButtonText,
            webTrafficHeaderPresenter.headerData.nextButtonBackgroundColor.parseHexColor(),
            webTrafficHeaderPresenter.headerData.textColor.parseHexColor(),
            webTrafficHeaderPresenter.headerData.nextButtonWidth,
            webTrafficHeaderPresenter.headerData.nextButtonHeight
        )
    }
}
