/*
 * Asks the controller's browser host to open the given URL in its browser.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

class ShowBrowserContinuation(
    val controller: DraraTixBaseViewController,
    val url: String
) {
    fun run() {
        controller.browserHost.showDraraTixBrowser(url)
    }
}
