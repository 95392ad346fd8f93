/*
 * A launch block that pauses the ad on the relay's presenter, on the launching scope's own
 * dispatcher.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerPauseAdCoroutine(private val owner: PresenterCommandRelay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing when presenterRef currently yields no presenter.
        owner.presenterRef.get()?.pauseAd()
    }
}
