/*
 * A launch block that hands the JS's reward flag to the relay's presenter on the launching scope's
 * dispatcher, reading the presenter only when it runs.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerSetRewardEarnedCoroutine(
    private val owner: PresenterCommandRelay,
    private val earned: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is dropped when presenterRef yields no presenter.
        owner.presenterRef.get()?.setRewardEarned(earned)
    }
}
