package app.bridge

import app.draratix.actions.SetOrientationAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerPlacementCoroutine(
    private val owner: PresenterCommandRelay,
    private val enabled: Boolean,
    private val placement: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passes null as the third argument; waits under b1_2.c() and is skipped without a
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), SetOrientationAction(c as DraraTixBaseViewController, placement, null, enabled))
        }
    }
}
