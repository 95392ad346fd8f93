package app.bridge

import app.draratix.actions.LoadUrlContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchLoadUrl(owner: PresenterCommandRelay, url: String) {
    // With no presenter, the URL is never loaded.
    owner.presenterRef.get()?.let { controller ->
        // Runs on the main thread, and the caller suspends until this returns.
        withContext(Dispatchers.Main) {
            LoadUrlContinuation(controller, url).run()
        }
    }
}
