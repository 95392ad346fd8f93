/*
 * Tears down a controller: destroys its view model, waits one second, detaches and destroys the
 * web view container, then cancels the controller's job.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.delay

suspend fun destroyAfterDelay(controller: DraraTixBaseViewController) = with(controller) {
    viewModel.destroy()
    delay(1000)

    if (webViewContainer.parent != null) {
        getRootLayout().removeView(webViewContainer)
    }
    webViewContainer.destroy()
    job.cancel()
}
