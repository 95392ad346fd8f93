/*
 * Holds a key, a value and an extra string, and on each invoke hands them to
 * DraraTixBaseViewController.storeCache with the presenter taken from its PresenterCommandRelay. A
 * null presenter skips the call, and a presenter of another type throws ClassCastException.
 */
package app.bridge

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.CoroutineScope

class ControllerStoreCacheCoroutine(
    private val owner: PresenterCommandRelay,
    private val key: String,
    private val value: String,
    private val extra: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs in the caller's context with no context switch, passing the three strings in order.
        owner.presenterRef.get()?.let { c ->
            DraraTixBaseViewController.storeCache(c as DraraTixBaseViewController, key, value, extra)
        }
    }
}
