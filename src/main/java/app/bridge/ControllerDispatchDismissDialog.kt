/*
 * Fetches the controller from the relay's presenterRef and, when it is not null, executes a
 * DismissDialogAction on it on the main dispatcher.
 */
package app.bridge

import app.draratix.actions.DismissDialogAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControllerDispatchDismissDialog(owner: PresenterCommandRelay) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            DismissDialogAction(controller).execute()
        }
    }
}
