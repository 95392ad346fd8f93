/*
 * A launch block that carries the JS's lock flag and orientation text to the orientation action on
 * the main dispatcher; the constructor takes the flag first, but the action takes the text first
 * and the flag last.
 */
package app.bridge

import app.draratix.actions.SetOrientationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerSetOrientationCoroutine(
    private val owner: PresenterCommandRelay,
    private val lockOrientation: Boolean,
    private val orientation: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs the orientation action on the main dispatcher; skipped without a
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { SetOrientationAction(orientation, c, lockOrientation).run() }
        }
    }
}
