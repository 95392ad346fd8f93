/*
 * Has the relay's current presenter save the picture at a URL, through the picture continuation
 * and, inside it, the controller's browser host.
 */
package app.bridge

import app.draratix.actions.StorePictureContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchStorePicture(owner: PresenterCommandRelay, url: String) {
    // With no presenter, the picture is never saved.
    owner.presenterRef.get()?.let { controller ->
        // Runs on the main thread, and the caller suspends until this returns.
        withContext(Dispatchers.Main) {
            StorePictureContinuation(controller, url).run()
        }
    }
}
