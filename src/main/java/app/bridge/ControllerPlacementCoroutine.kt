package app.bridge

import app.draratix.actions.SetOrientationAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerPlacementCoroutine(
    private val owner: PresenterCommandRelay,
    private val enabled: Boolean,
    private val placement: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs the orientation action on the main dispatcher; skipped without a
        // presenter.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { SetOrientationAction(placement, c as DraraTixBaseViewController, enabled).run() }
        }
    }
}
