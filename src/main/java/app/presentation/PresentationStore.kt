package app.presentation

import jsengine.JsEngine
import kotlinx.coroutines.CoroutineScope

internal class PresentationStore(
    private val jsEngine: JsEngine,
    private val coroutineScope: CoroutineScope
) : TimerEventPublisher {
    /**
     * A LinkedHashMap keeps the listeners in insertion order.
     */
    private val listeners: LinkedHashMap<String, ValueTimer.OnValueTimerTickListener> =
        LinkedHashMap()
}
