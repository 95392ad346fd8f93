/*
 * Reads the controller from presenterRef and, unless it is null, runs a
 * NotifyBrowserClosedContinuation for it on the main dispatcher before returning.
 */
package app.bridge

import app.draratix.actions.NotifyBrowserClosedContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControllerDispatchNotifyBrowserClosed(owner: PresenterCommandRelay) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            NotifyBrowserClosedContinuation(controller).run()
        }
    }
}
