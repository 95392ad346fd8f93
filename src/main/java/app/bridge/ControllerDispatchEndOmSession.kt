/*
 * Takes the controller from presenterRef and, if one is present, executes an EndOmSessionAction on
 * it on the main dispatcher.
 */
package app.bridge

import app.draratix.actions.EndOmSessionAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControllerDispatchEndOmSession(owner: PresenterCommandRelay) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            EndOmSessionAction(controller).execute()
        }
    }
}
