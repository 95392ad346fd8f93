/*
 * Wraps one JS view model, addressed by its identifier, and reaches it by evaluating
 * ViewModelController scripts. Native presenters are exposed to the engine under a global name
 * derived from their hash code and then attached to the view model. destroy clears that global
 * and, when a remove function name is set, calls that function with the identifier.
 */
package app.presentation

import app.js.JsEngine
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

internal class ViewModelBridge(
    private val jsEngine: JsEngine,
    override var viewModelIdentifier: String,
    private val removeFunctionName: String? = "ViewModelController.removeViewModel"
) : ControllerHolder {

    private var nativePresenterName: String = ""

    override fun getProperty(property: String): Any? {
        // Returns whatever the engine yields for the property expression evaluated on the view
        // model.
        return jsEngine.evaluateForResult(
            "ViewModelController.getViewModel('$viewModelIdentifier').$property;"
        )
    }

    override fun destroy() {
        // Detach the native presenter from the JS global object
        jsEngine.quackContext?.globalObject?.set(nativePresenterName, null)
        removeFunctionName?.let {
            jsEngine.evaluateForResult("$it('$viewModelIdentifier');")
        }
    }

    override fun publishEvent(eventName: String, parameters: Map<String, Any?>?): Any? {
        // Null values are dropped before the JSON is built. For example, {"a":1,"b":null} is sent
        // as [{"a":1}], and a null map is sent as [].
        val safeParameters = parameters?.filterValues { it != null }
        val parameterJson =
            safeParameters?.let {
                JSONArray().put(
                    JSONObject(
                        it
                    )
                )
            }?.toString() ?: "[]"
        return jsEngine.evaluateForResult(
            "ViewModelController.publishEvent('$viewModelIdentifier', '$eventName', $parameterJson);"
        )
    }

    override fun setPresenter(nativeObject: CoroutineScope) {
        // A hashCode of 123 gives "DraraTixNative123". Each set call overwrites this name, so
        // destroy detaches only the most recently exposed object.
        nativePresenterName = "DraraTixNative${nativeObject.hashCode()}"
        jsEngine.exposeObject(nativePresenterName, nativeObject)

        jsEngine.evaluateForResult(
            "ViewModelController.getViewModel('$viewModelIdentifier').setPresenter($nativePresenterName);"
        )
    }

    override fun setWebViewPresenter(nativeObject: Any) {
        // Uses the same naming and exposure as setPresenter, but attaches the object through
        // setWebViewPresenter.
        nativePresenterName = "DraraTixNative${nativeObject.hashCode()}"
        jsEngine.exposeObject(nativePresenterName, nativeObject)

        jsEngine.evaluateForResult(
            "ViewModelController.getViewModel('$viewModelIdentifier').setWebViewPresenter($nativePresenterName);"
        )
    }
}
