package app.bridge

import app.draratix.actions.setCloseButtonOverlay
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FlagDispatchCloseButton(owner: PresenterCommandRelay, enabled: Boolean) {
    owner.presenterRef.get()?.let {
        // Throws unless the presenter is a DraraTixBaseViewController.
        val controller = it as DraraTixBaseViewController
        // Updates the overlay on the main thread, passing enabled through unchanged.
        withContext(Dispatchers.Main) {
            setCloseButtonOverlay(controller, enabled = enabled)
        }
    }
}
