/*
 * Refreshes the web traffic header for a page: sets the page count to nextPage in the model's page
 * count color, parsed from hex, then sets the title from the model.
 */
package app.draratix.actions

import app.imagecache.parseHexColor
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController

suspend fun updateWebTrafficHeader(controller: DraraTixWebTrafficViewController, nextPage: Int) {
    controller.webTrafficHeaderPresenter.view.setPageCount(nextPage, controller.webTrafficHeaderPresenter.model.pageCountColor.parseHexColor())
    controller.webTrafficHeaderPresenter.view.setTitleText(controller.webTrafficHeaderPresenter.model.title)
}
