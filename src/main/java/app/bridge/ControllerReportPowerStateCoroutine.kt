/*
 * A launch block that has the relay's presenter report the power state through its action class,
 * switching to the main dispatcher and looking up the presenter only when it runs.
 */
package app.bridge

import app.draratix.actions.ReportPowerStateAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerReportPowerStateCoroutine(private val owner: PresenterCommandRelay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the power state action on the main dispatcher; nothing happens without a presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { ReportPowerStateAction(c).run() }
        }
    }
}
