package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

class LoadUrlContinuation(
    val controller: DraraTixBaseViewController,
    val url: String
) {
    /**
     * Suspends until browserHost.openUrl returns, so it must be called from a coroutine.
     */
    suspend fun run() {
        controller.browserHost.openUrl(url)
    }
}
