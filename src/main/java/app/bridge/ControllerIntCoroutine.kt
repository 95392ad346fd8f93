package app.bridge

import app.draratix.actions.ShowToastCoroutine
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerIntCoroutine(
    private val owner: PresenterCommandRelay,
    private val count: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the toast action under b1_2.c(); skipped when there is no presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), ShowToastCoroutine(c as DraraTixBaseViewController, count))
        }
    }
}
