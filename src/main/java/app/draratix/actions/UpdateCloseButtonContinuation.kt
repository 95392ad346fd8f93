/*
 * Waits until the web traffic controller is ready, then, if visible is true, clears the header
 * down to a single close button drawn in the header data's close colour.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import app.imagecache.parseHexColor
import webtraffic.WebTrafficHeaderPresenter

class UpdateCloseButtonContinuation(
    val controller: DraraTixWebTrafficViewController,
    val visible: Boolean
) {
    suspend fun run() {
        DraraTixWebTrafficViewController.awaitReady(controller, visible)
        // When visible is false the method only waits; no view is hidden or changed here.
        if (visible) {
            val webTrafficHeaderPresenter: WebTrafficHeaderPresenter = controller.webTrafficHeaderPresenter
            webTrafficHeaderPresenter.view.hideCountDown()
            webTrafficHeaderPresenter.view.hideFinishButton()
            webTrafficHeaderPresenter.view.hideNextButton()
            // The empty title and the hidden page count leave the close button as the only header
            // content.
            webTrafficHeaderPresenter.view.setTitleText("")
            webTrafficHeaderPresenter.view.hidePageCount()
            webTrafficHeaderPresenter.view.hideProgressSpinner()

            webTrafficHeaderPresenter.view.showCloseButton(
                webTrafficHeaderPresenter.headerData.closeButtonColor.parseHexColor()
            )
        }
    }
}
