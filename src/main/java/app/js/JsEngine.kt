/*
 * Wraps a QuackContext JavaScript interpreter behind the JsEngine interface. Scripts run through
 * evaluate, or through executeJs and its aliases, which log failures and report them to registered
 * listeners that implement NativeInitCallbacks. evaluateFunction turns a JS promise into a
 * coroutine result: it parks the continuation in the awaiting map under a random id, and the JS
 * side calls back into settle through the HYPRNativePromise global that the engine registers on
 * itself when it is built. If the context could not be created, evaluate returns null and globals
 * are never set.
 */
package app.js

import com.draratix.android.sdk.utility.DraraTixLog
import com.koushikdutta.quack.QuackContext
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The SDK's JS engine: runs the core JS and exposes native objects to it as JS globals.
 */
interface JsEngine {
    /** The interpreter context, or null when it could not be created. */
    val quackContext: QuackContext?

    /** Listeners told when a script run through [executeJs] fails. */
    val errorListeners: Iterable<Any>

    fun registerListener(listener: Any)
    fun unregisterListener(listener: Any)

    /** Evaluates the script and returns its JS value (undefined is null). */
    fun evaluate(script: String): Any?
    fun evaluateForResult(script: String): Any? = evaluate(script)

    /** Runs the script for its effect; errors are logged and passed to the error listeners. */
    fun executeJs(script: String)
    /**
     * All of these aliases run through executeJs, so they get its logging and listener reporting.
     */
    fun evaluateJs(script: String) = executeJs(script)
    fun executeScript(script: String) = executeJs(script)
    fun evaluateJavascript(script: String) = executeJs(script)
    fun runScript(script: String) = executeJs(script)

    /** Calls objectName.functionName(...args); a returned promise is awaited. */
    suspend fun evaluateFunction(functionName: String, objectName: String, jsonArgs: String): Any?

    /** Sets the native object as the JS global [name]; JS calls its public methods. */
    fun addJavascriptInterface(name: String, obj: Any)
    /**
     * All of these aliases set a global through addJavascriptInterface.
     */
    fun addJavascriptObject(name: String, obj: Any) = addJavascriptInterface(name, obj)
    fun exposeObject(name: String, obj: Any) = addJavascriptInterface(name, obj)
    fun addListener(name: String, obj: Any) = addJavascriptInterface(name, obj)
}

/** The JS-called methods of the init listener ("HYPRInitListener"). */
interface NativeInitCallbacks {
    fun initializationFailed(error: String)
    fun initializationSuccessWithPlacements(placementsJsonString: String, retryCount: Int)
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String)
    fun setEnableAllLogs(enable: Boolean)
    fun setSharingEndpoint(sharingEndpoint: String)
    fun updateJavascript(url: String, version: Int, newVersion: Int)
}

/**
 * The factory for the engine; it always builds a QuackJsEngine.
 */
fun createJsEngine(): JsEngine = QuackJsEngine()

class QuackJsEngine : JsEngine {
    // A failure to create the context is logged and leaves the engine inert, instead of throwing
    // from the constructor.
    override val quackContext: QuackContext? = try {
        QuackContext.create()
    } catch (e: Exception) {
        DraraTixLog.e("Could not create the JS context", e)
        null
    }

    // Copy-on-write, so executeJs can iterate while other code adds or removes listeners.
    override val errorListeners: MutableList<Any> = CopyOnWriteArrayList()

    // Pending evaluateFunction calls, keyed by id. The suspending call, settle and cancellation
    // can run on different threads, so every access holds the map's lock.
    private val awaiting = HashMap<String, (Any?) -> Unit>()

    // Runs after quackContext is set, because initialisers run in declaration order; registering
    // before that would find a null context.
    init {
        addJavascriptInterface("HYPRNativePromise", this)
    }

    override fun registerListener(listener: Any) {
        errorListeners.add(listener)
    }

    override fun unregisterListener(listener: Any) {
        errorListeners.remove(listener)
    }

    // A missing context gives null, the same as a JS undefined result.
    override fun evaluate(script: String): Any? = quackContext?.evaluate(script)

    override fun executeJs(script: String) {
        try {
            evaluate(script)
        } catch (e: Exception) {
            DraraTixLog.e("Error running script: ${e.message}", e)
            // Only listeners that implement NativeInitCallbacks are told; other entries are
            // skipped.
            for (listener in errorListeners) {
                (listener as? NativeInitCallbacks)?.initializationFailed(e.message ?: e.toString())
            }
        }
    }

    override suspend fun evaluateFunction(functionName: String, objectName: String, jsonArgs: String): Any? =
        suspendCancellableCoroutine { continuation ->
            val id = UUID.randomUUID().toString()
            // Registered before the script runs, so settle finds the callback even if the promise
            // settles during evaluate.
            synchronized(awaiting) { awaiting[id] = { continuation.resume(it) } }
            // Cancelling removes the entry, so a late settle finds nothing to resume.
            continuation.invokeOnCancellation { synchronized(awaiting) { awaiting.remove(id) } }
            try {
                // jsonArgs must be a JS array literal because it is passed to apply: "[1,\"a\"]"
                // calls objectName.functionName(1, "a"). Promise.resolve wraps a plain return
                // value so it settles like a promise, and a rejection settles with null.
                evaluate("Promise.resolve($objectName.$functionName.apply($objectName, $jsonArgs))" +
                    ".then(function(v) { HYPRNativePromise.settle('$id', v); }," +
                    " function(e) { HYPRNativePromise.settle('$id', null); });")
            } catch (e: Exception) {
                DraraTixLog.e("Error calling $objectName.$functionName", e)
                // A synchronous script error also resumes the caller with null, so the coroutine
                // does not wait forever.
                settle(id, null)
            }
        }

    /** Called from JS when the promise of [evaluateFunction] settles. */
    fun settle(id: String, value: Any?) {
        // remove hands back the callback at most once, so a second settle for the same id does
        // nothing; the callback runs after the lock is released.
        synchronized(awaiting) { awaiting.remove(id) }?.invoke(value)
    }

    override fun addJavascriptInterface(name: String, obj: Any) {
        // Without a context this does nothing.
        quackContext?.globalObject?.set(name, obj)
    }
}
