/*
 * Gives the core JS an HTTP client. The object registers itself as a JS global when it is built,
 * request runs the call on the given scope, and the outcome is sent back by evaluating a callback
 * script.
 */
package app.network

import app.js.JsEngine
import com.draratix.android.sdk.annotation.RetainMethodSignature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Lets the core JS make HTTP requests (JS global "HYPRNativeNetworkController"). */
interface JsNetworkController

/**
 * JS calls request(id, url, method, body, timeoutSeconds); the answer comes back through
 * `globalThis.networkRequestComplete(id, status, body)`, status 0 when no answer came.
 */
class DefaultJsNetworkController(
    private val networkController: NetworkController,
    private val jsEngine: JsEngine,
    private val scope: CoroutineScope
) : JsNetworkController {

    init {
        jsEngine.addJavascriptInterface("HYPRNativeNetworkController", this)
    }

    @RetainMethodSignature
    fun request(id: String, url: String, method: String, body: String?, timeoutSeconds: Int) {
        scope.launch {
            val response = httpRequestCoroutine(url, HttpRequestConfig(0, timeoutSeconds), method, networkController,
                body, { it.bufferedReader().readText() })
            // When no answer came, the status is 0 and the body holds the exception text, or null.
            val (status, text) = when (response) {
                is HttpSuccess -> response.statusCode() to response.value as String?
                is NetworkFailure -> response.code to response.body
            }
            // JSONObject.quote turns the id and body into quoted, escaped JS string literals, so
            // quotes or newlines in a response keep the generated script well formed; a null body
            // becomes the literal null.
            jsEngine.executeJs("globalThis.networkRequestComplete(${JSONObject.quote(id)}, $status, " +
                "${if (text == null) "null" else JSONObject.quote(text)});")
        }
    }
}
