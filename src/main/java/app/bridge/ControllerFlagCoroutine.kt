package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerFlagCoroutine(
    private val owner: PresenterCommandRelay,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is dropped when presenterRef yields no presenter.
        owner.presenterRef.get()?.setRewardEarned(enabled)
    }
}
