/*
 * Executes a ShowDialogAction with the given url for presenterRef's controller on the main
 * dispatcher, and skips it when the controller is null.
 */
package app.bridge

import app.draratix.actions.ShowDialogAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDispatchShowDialog(owner: PresenterCommandRelay, url: String) {
    owner.presenterRef.get()?.let { controller ->
        withContext(Dispatchers.Main) {
            ShowDialogAction(controller, url).execute()
        }
    }
}
