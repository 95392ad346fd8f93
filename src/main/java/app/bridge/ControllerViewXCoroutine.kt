package app.bridge

import app.draratix.actions.RefreshHeaderAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerViewXCoroutine(private val owner: PresenterCommandRelay) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the header refresh under b1_2.c(); a presenter of another type throws
        // ClassCastException.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), RefreshHeaderAction(c as DraraTixBaseViewController))
        }
    }
}
