/*
 * Waits one second, then stops and destroys the web traffic WebView on the main thread.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayedDestroyWebViewAction (
        private val controller: DraraTixWebTrafficViewController
) {
    /**
     * Coroutine to delay destroying the WebView for 1 second
     */
    suspend fun run() {
        // The delay suspends only the calling coroutine.
        DraraTixLog.d("Delaying destroying webview for 1s")
        delay(1000)

        // WebView calls must happen on the main thread, so the stop runs there whatever dispatcher
        // called run.
        withContext(Dispatchers.Main) {
            StopWebViewAction(controller).run()
        }
    }
}
