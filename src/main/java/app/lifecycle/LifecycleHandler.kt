/*
 * Forwards view lifecycle events to a JS view model asynchronously: each event launches its own
 * coroutine on the given scope, which publishes the event with a null payload. publishEvent and
 * releaseActivity both route through dispatchEvent, so they share this behaviour.
 */
package app.lifecycle

import app.presentation.EventPublisher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Tells a JS view model of its view's lifecycle. */
interface LifecycleHandler {
    fun dispatchEvent(event: String)
    fun publishEvent(event: String)
    fun releaseActivity()
}

/** Sends the lifecycle events to the view model on [scope]. */
class LifecycleObserver(
    private val viewModel: EventPublisher,
    private val scope: CoroutineScope
) : LifecycleHandler {
    override fun dispatchEvent(event: String) {
        scope.launch { viewModel.publish(event, null) }
    }

    override fun publishEvent(event: String) = dispatchEvent(event)

    override fun releaseActivity() = dispatchEvent("onReleaseActivity")
}
