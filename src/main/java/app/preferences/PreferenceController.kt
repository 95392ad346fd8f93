/*
 * Declares the preference controller and the local storage holder; each is built from a context
 * and the JS engine, and neither has methods of its own.
 */
package app.preferences

import android.content.Context
import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** The preferences bridge of the core JS, as the module holds it. */
interface TaskRunner

class PreferenceController(val context: Context, val jsEngine: JsEngine, val scope: CoroutineScope) : TaskRunner

/** The local storage of the core JS. */
class LocalStorageController(val context: Context, val jsEngine: JsEngine)
