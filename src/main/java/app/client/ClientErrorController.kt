package app.client

import app.imagecache.ErrorType
import app.js.JsEngine
import org.json.JSONObject

/**
 * Forwards native errors to the script side by calling dispatchCEC in the JS engine.
 */
class ClientErrorController(private val jsEngine: JsEngine) {

    /**
     * Record an error event.
     *
     * @param draraTixErrorType the type of error to record
     * @param errorMessage the error message
     * @param severity the severity of the error
     */
    fun reportError(draraTixErrorType: ErrorType, errorMessage: String, severity: Int) {
        // Enum names need no escaping, so single quotes are enough to make the type a string
        // literal; severity goes in as a bare number.
        val errorTypeEnum = "'${draraTixErrorType.name}'"
        // The message is quoted and escaped so it stays a plain string literal in the script
        jsEngine.evaluateJs("dispatchCEC({ message:${JSONObject.quote(errorMessage)}, type:$errorTypeEnum, severity:$severity })")
    }

    /** The same report under the name the init path calls. */
    fun sendClientError(draraTixErrorType: ErrorType, errorMessage: String, severity: Int) =
        reportError(draraTixErrorType, errorMessage, severity)
}
