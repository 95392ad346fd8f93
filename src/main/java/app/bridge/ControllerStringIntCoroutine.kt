package app.bridge

import app.draratix.actions.RequestPermissionsAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerStringIntCoroutine(
    private val owner: PresenterCommandRelay,
    private val placement: String,
    private val position: Int,
) : suspend CoroutineScope.() -> Unit {
    /**
     * Suspends until the permission action completes under the b1_2.c() context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a presenter, no action runs; a presenter of another type throws
        // ClassCastException.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), RequestPermissionsAction(position, c as DraraTixBaseViewController, placement))
        }
    }
}
