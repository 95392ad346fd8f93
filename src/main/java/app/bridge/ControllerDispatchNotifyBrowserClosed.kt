package app.bridge

import app.draratix.actions.NotifyBrowserClosedContinuation
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControllerDispatchNotifyBrowserClosed(owner: PresenterCommandRelay) {
    owner.presenterRef.get()?.let {
        // The cast throws unless the presenter is a DraraTixBaseViewController.
        val controller = it as DraraTixBaseViewController
        // The notification runs on the main thread, and the caller waits for it.
        withContext(Dispatchers.Main) {
            NotifyBrowserClosedContinuation(controller).run()
        }
    }
}
