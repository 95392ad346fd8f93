package app.bridge

import app.draratix.actions.DestroyControllerAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import z8.b1_2

class ControllerZCoroutine(private val owner: PresenterCommandRelay) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the destroy action under b1_2.c(); skipped once presenterRef yields no
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(b1_2.c(), DestroyControllerAction(c as DraraTixBaseViewController))
        }
    }
}
