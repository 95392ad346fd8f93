package app.bridge

import app.draratix.actions.ShowDialogAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchShowDialog(owner: PresenterCommandRelay, url: String) {
    owner.presenterRef.get()?.let {
        // Throws unless the presenter is a DraraTixBaseViewController.
        val controller = it as DraraTixBaseViewController
        // The dialog action runs on the main thread.
        withContext(Dispatchers.Main) {
            ShowDialogAction(controller, url).execute()
        }
    }
}
