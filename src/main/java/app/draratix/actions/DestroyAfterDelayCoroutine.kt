package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.delay

suspend fun destroyAfterDelay(controller: DraraTixBaseViewController) = with(controller) {
    viewModel.destroy()
    // The web view is torn down one second after the view model is destroyed.
    delay(1000)

    if (webView.parent != null) {
        getRootLayout().removeView(webView)
    }
    webView.destroy()
    job.cancel()
}
