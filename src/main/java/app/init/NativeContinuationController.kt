/*
 * Turns asynchronous JavaScript calls into suspending Kotlin calls. Each call stores its
 * continuation under a random id and evaluates a script that calls globalThis.callAsync. It then
 * waits until the script calls resume or resumeWithError on the object registered in init. An
 * error resumes the caller with null instead of throwing, so a failure looks the same as a null
 * result.
 */
package app.init

import app.js.JsEngine
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NativeContinuationController(val jsEngine: JsEngine) {

    private val pendingContinuations: LinkedHashMap<String, Continuation<Any?>> = LinkedHashMap()

    init {
        jsEngine.addJavascriptObject("NativeContinuationController", this)
    }

    /**
     * Calls [function] in the JS engine and suspends until the script answers
     * through [resume] or [resumeWithError] with the generated caller id.
     */
    suspend fun callAsyncAndAwait(function: String, payload: String, mockNativeImpl: String): Any? {
        return suspendCancellableCoroutine { continuation ->
            val callerId = UUID.randomUUID().toString()
            // The continuation is stored before the script runs, so an answer that arrives during
            // evaluate still finds it.
            pendingContinuations[callerId] = continuation
            val script = """
        globalThis.callAsync(
          "$callerId",
          "$function",
          $payload,
          $mockNativeImpl
        )
      """.trimMargin()
            jsEngine.evaluate(script)

            continuation.invokeOnCancellation {
                DraraTixLog.d("asyncEvaluateScriptForResponse cancelled for Id: $callerId")
                resumeWithError(callerId, it)
            }
        }
    }

    @RetainMethodSignature
    fun resume(callerId: String, t: Any?) {
        DraraTixLog.d("resume $callerId")
        pendingContinuations[callerId]?.resume(t)
        // An unknown or repeated id finds no entry, so the call does nothing apart from logging.
        pendingContinuations.remove(callerId)
    }

    @RetainMethodSignature
    fun resumeWithError(callerId: String, e: Any?) {
        DraraTixLog.e("resumeWithError $callerId")
        pendingContinuations[callerId]?.resume(null)
        pendingContinuations.remove(callerId)
    }
}
