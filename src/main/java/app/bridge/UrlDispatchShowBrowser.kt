package app.bridge

import app.draratix.actions.ShowBrowserContinuation
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchShowBrowser(owner: PresenterCommandRelay, url: String) {
    owner.presenterRef.get()?.let {
        // Throws unless the presenter is a DraraTixBaseViewController.
        val controller = it as DraraTixBaseViewController
        // The browser is shown from the main thread.
        withContext(Dispatchers.Main) {
            ShowBrowserContinuation(controller, url).run()
        }
    }
}
