/*
 * A launch block that hands the JS's event string, unchanged, to the calendar action of the
 * relay's presenter; the presenter is read when the block runs, not when it is built.
 */
package app.bridge

import app.draratix.actions.CreateCalendarEventAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerCreateCalendarEventCoroutine(
    private val owner: PresenterCommandRelay,
    private val eventData: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the calendar action on the main dispatcher; skipped without a
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { CreateCalendarEventAction(c, eventData).execute() }
        }
    }
}
