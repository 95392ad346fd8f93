/*
 * Passes the enabled flag to setCloseButtonOverlay for presenterRef's controller on the main
 * dispatcher, and does nothing when that controller is null.
 */
package app.bridge

import app.draratix.actions.setCloseButtonOverlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FlagDispatchCloseButton(owner: PresenterCommandRelay, enabled: Boolean) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            setCloseButtonOverlay(controller, enabled = enabled)
        }
    }
}
