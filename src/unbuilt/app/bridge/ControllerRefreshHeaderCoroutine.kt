/*
 * A suspend function object that refreshes the header of the presenter held by its
 * PresenterCommandRelay. When presenterRef yields null, it returns at once without switching
 * dispatcher.
 */
package app.bridge

import app.draratix.actions.RefreshHeaderAction
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ControllerRefreshHeaderCoroutine(private val owner: PresenterCommandRelay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the header refresh on the main dispatcher; a presenter of another type throws
        // ClassCastException.
        owner.presenterRef.get()?.let { c ->
            withContext(Dispatchers.Main) { RefreshHeaderAction(c as DraraTixBaseViewController).run() }
        }
    }
}
