/*
 * Triggers a parameter refresh inside the core JS with one fixed call through executeJs, so script
 * errors are logged and passed to the engine's listeners instead of thrown.
 */
package app.params

import android.content.Context
import app.js.JsEngine

/**
 * The core JS's request parameters (global HYPRRequestParameterManager): it reads the device's
 * values from "HYPRRequestParamListener".
 */
class RequestParameterManagerImpl(val jsEngine: JsEngine, val context: Context) {
    /** Has the core JS read the device's parameters again. */
    @Suppress("UNUSED_PARAMETER")
    fun updateParameters(context: Context) {
        jsEngine.executeJs("HYPRRequestParameterManager.updateParameters();")
    }
}
