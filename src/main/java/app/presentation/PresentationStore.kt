/*
 * Holds the JS engine and coroutine scope used for presentation, plus an insertion-ordered map of
 * overlay browser controllers keyed by string.
 */
package app.presentation

import app.browser.OverlayBrowserController
import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

internal class PresentationStore(
    val jsEngine: JsEngine,
    val coroutineScope: CoroutineScope
) : TimerEventPublisher {
    val listeners: LinkedHashMap<String, OverlayBrowserController> =
        LinkedHashMap()

    val presentationJsEngine: JsEngine get() = jsEngine
}
