/*
 * Wraps a coroutine scope with a broadcaster and UI components.
 */
package app.draratix.actions

import app.presentation.EventBroadcaster
import app.ad.UiComponents
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutines launched on it run in the wrapped scope.
 */
class ViewScope(
    val activityResultListener: EventBroadcaster,
    val uiComponents: UiComponents,
    val scope: CoroutineScope
) : CoroutineScope by scope {

}
