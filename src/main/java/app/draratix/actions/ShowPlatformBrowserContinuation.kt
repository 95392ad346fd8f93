/*
 * Opens the URL in the platform browser through the browser host, then pauses the ad through the
 * ad presenter.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

class ShowPlatformBrowserContinuation(
    val controller: DraraTixBaseViewController,
    val url: String
) {
    fun run() {
        controller.browserHost.showPlatformBrowser(url)
        controller.adPresenter.pauseAd()
    }
}
