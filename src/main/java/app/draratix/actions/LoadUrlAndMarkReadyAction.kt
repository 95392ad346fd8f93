package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController

internal class LoadUrlAndMarkReadyAction (
        private val controller: DraraTixWebTrafficViewController,
        private val url: String
) {
    /**
     * Coroutine to load url and mark the web traffic view as ready
     */
    suspend fun run() {
        controller.loadUrl(url)
        // ready is set only after loadUrl returns; an exception leaves it unchanged.
        controller.ready = true
    }
}
