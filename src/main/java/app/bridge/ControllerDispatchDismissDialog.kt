package app.bridge

import app.draratix.actions.DismissDialogAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControllerDispatchDismissDialog(owner: PresenterCommandRelay) {
    owner.presenterRef.get()?.let {
        // Throws unless the presenter is a DraraTixBaseViewController.
        val controller = it as DraraTixBaseViewController
        // The dismissal is performed on the main thread.
        withContext(Dispatchers.Main) {
            DismissDialogAction(controller).execute()
        }
    }
}
