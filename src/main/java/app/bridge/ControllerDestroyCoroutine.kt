/*
 * A launch block that runs the destroy action for the relay's presenter; since the weak reference
 * is read when the block runs, a controller detached before then is not destroyed by it.
 */
package app.bridge

import app.draratix.actions.DestroyControllerAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerDestroyCoroutine(private val owner: PresenterCommandRelay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the destroy action on the main dispatcher; skipped once presenterRef yields no
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { DestroyControllerAction(c).run() }
        }
    }
}
