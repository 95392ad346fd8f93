/*
 * A launch block that resumes the ad on the relay's presenter, on whatever dispatcher the
 * launching scope uses.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerResumeWebViewCoroutine(private val owner: PresenterCommandRelay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // No call is made when presenterRef yields no presenter.
        owner.presenterRef.get()?.resumeAd()
    }
}
