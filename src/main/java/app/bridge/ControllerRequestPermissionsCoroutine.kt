/*
 * A launch block carrying the JS's permissions JSON and request code, both unchanged, to the
 * permission action of the relay's presenter, which receives the JSON, then the controller, then
 * the code.
 */
package app.bridge

import app.draratix.actions.RequestPermissionsAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerRequestPermissionsCoroutine(
    private val owner: PresenterCommandRelay,
    private val permissionsJson: String,
    private val requestCode: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the permission action completes on the main dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a presenter, no action runs.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { RequestPermissionsAction(permissionsJson, c, requestCode).run() }
        }
    }
}
