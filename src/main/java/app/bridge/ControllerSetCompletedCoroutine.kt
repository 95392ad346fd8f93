/*
 * A launch block that passes the JS's completed flag to the relay's presenter on the launching
 * scope's dispatcher, with no switch to main.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerSetCompletedCoroutine(
    private val owner: PresenterCommandRelay,
    private val completed: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a presenter, the flag value is dropped.
        owner.presenterRef.get()?.setCompleted(completed)
    }
}
