/*
 * A launch block that shows the toast for a message id through the relay's presenter on the main
 * dispatcher; the id is passed on as given, neither checked nor mapped here.
 */
package app.bridge

import app.draratix.actions.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerShowToastCoroutine(
    private val owner: PresenterCommandRelay,
    private val messageId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the toast action on the main dispatcher; skipped when there is no presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { showToast(c, messageId) }
        }
    }
}
