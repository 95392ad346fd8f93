/*
 * Stops loading and destroys the controller's WebView.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController

class StopWebViewAction (
        private val controller: DraraTixWebTrafficViewController
) {
    /**
     * Explicitly destroy the WebView
     */
    fun run() {
        // Loading stops first, so the container is destroyed with no load in progress.
        controller.webViewContainer.webView.stopLoading()
        controller.webViewContainer.destroy()
    }
}
