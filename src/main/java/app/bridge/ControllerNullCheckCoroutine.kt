package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerNullCheckCoroutine(
    private val owner: PresenterCommandRelay,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Completes at once, without suspending and without changing any presenter state.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only looks up the presenter; there is nothing to do with it here.
        owner.presenterRef.get() ?: return
    }
}
