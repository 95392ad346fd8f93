package app.bridge

import app.draratix.actions.CreateCalendarEventAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerStringCoroutine(
    private val owner: PresenterCommandRelay,
    private val name: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The third action argument is always null; waits under b1_2.c() and is skipped without a
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), CreateCalendarEventAction(c as DraraTixBaseViewController, name, null))
        }
    }
}
