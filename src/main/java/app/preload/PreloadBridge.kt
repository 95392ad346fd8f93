/*
 * Forwards preload events to the JavaScript engine by registering a listener object under
 * HYPRCacheListener and calling HYPRPreloadController.nativePreloadDidRemove with an identifier.
 */
package app.preload

import app.js.JsEngine

class PreloadBridge(private val jsEngine: JsEngine) :
    PreloadControllerSharedInterface {

    override fun registerCacheListener(obj: Any) {
        jsEngine.addJavascriptObject("HYPRCacheListener", obj)
    }

    override fun notifyPreloadRemoved(viewModelIdentifier: String) {
        val script = "HYPRPreloadController.nativePreloadDidRemove('$viewModelIdentifier')"
        jsEngine.evaluate(script)
    }
}
