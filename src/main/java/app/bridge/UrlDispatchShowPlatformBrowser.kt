/*
 * Runs a ShowPlatformBrowserContinuation with the given url for presenterRef's controller on the
 * main dispatcher, suspending until it finishes; a null controller skips it.
 */
package app.bridge

import app.draratix.actions.ShowPlatformBrowserContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchShowPlatformBrowser(owner: PresenterCommandRelay, url: String) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            ShowPlatformBrowserContinuation(controller, url).run()
        }
    }
}
