/*
 * Runs a ShowBrowserContinuation with the given url for presenterRef's controller on the main
 * dispatcher, and does nothing when the controller is null.
 */
package app.bridge

import app.draratix.actions.ShowBrowserContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchShowBrowser(owner: PresenterCommandRelay, url: String) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            ShowBrowserContinuation(controller, url).run()
        }
    }
}
