/*
 * Coroutine body that passes the stored index to setIndexI on the owner's presenter, or does
 * nothing if presenterRef.get() is null.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope

class ControllerIndexICoroutine(
    private val owner: PresenterCommandRelay,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.presenterRef.get()?.setIndexI(index)
    }
}
