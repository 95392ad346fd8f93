/*
 * ConsentController only keeps the engine and scope it is given and adds no behaviour.
 */
package app.consent

import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** The consent bridge of the core JS, as the module holds it. */
interface AdRenderer

class ConsentController(val jsEngine: JsEngine, val scope: CoroutineScope) : AdRenderer
