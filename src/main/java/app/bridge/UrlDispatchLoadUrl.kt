package app.bridge

import app.draratix.actions.LoadUrlContinuation
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchLoadUrl(owner: PresenterCommandRelay, url: String) {
    // With no presenter, the URL is never loaded.
    owner.presenterRef.get()?.let {
        val controller = it as DraraTixBaseViewController
        // Runs on the main thread, and the caller suspends until this returns.
        withContext(Dispatchers.Main) {
            LoadUrlContinuation(controller, url).run()
        }
    }
}
