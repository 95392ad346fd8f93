package app.bridge

import app.draratix.actions.ReportPowerStateAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerViewCoroutine(private val owner: PresenterCommandRelay) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the power state action under b1_2.c(); nothing happens without a presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), ReportPowerStateAction(c as DraraTixBaseViewController))
        }
    }
}
