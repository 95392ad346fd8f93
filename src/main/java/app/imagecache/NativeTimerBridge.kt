/*
 * Lets JavaScript schedule native one-shot timers by id. Each start or update launches a coroutine
 * in the given scope that waits and then evaluates the stored callback script in the engine.
 * activeTimers holds each id's pending Job and timerCallbacks holds its script, and a timer that
 * fires drops both entries. A Job cancelled during its delay never runs its callback.
 */
package app.imagecache

import com.draratix.android.sdk.utility.DraraTixLog
import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NativeTimerBridge(private val jsEngine: JsEngine, private val coroutineScope: CoroutineScope) :
    TimerBridge {
    private val activeTimers: HashMap<String, Job?> = HashMap()
    private val timerCallbacks = HashMap<String, String>()

    init {
        jsEngine.addJavascriptInterface(
            "HYPRNativeTimer",
            this
        )
    }

    override fun startNativeTimer(id: String, delayMillis: Long, callback: String) {
        DraraTixLog.d("startNativeTimer($id, $delayMillis)")
        timerCallbacks[id] = callback
        // A timer started again under the same id replaces the pending one, which is cancelled.
        activeTimers[id]?.cancel()
        activeTimers[id] = coroutineScope.launch {
            fireTimer(delayMillis, this@NativeTimerBridge, id)
        }
    }

    override fun stopTimer(id: String) {
        DraraTixLog.d("stopTimer($id)")
        activeTimers[id]?.cancel()
        // The callback stays in timerCallbacks, so a later updateTimer on this id still fires it.
        activeTimers[id] = null
    }

    override fun updateTimer(id: String, delayMillis: Long) {
        DraraTixLog.d("updateTimer($id, $delayMillis)")
        // updateTimer reuses the stored callback, so for an id with no callback the new job fires
        // and evaluates nothing.
        activeTimers[id]?.cancel()
        activeTimers[id] = coroutineScope.launch {
            fireTimer(delayMillis, this@NativeTimerBridge, id)
        }
    }

    /**
     * Fires the native timer [id] after [delayMillis]: the timer is forgotten, then its JS callback runs.
     */
    private suspend fun fireTimer(delayMillis: Long, timerBridge: NativeTimerBridge, id: String) {
        delay(delayMillis)
        val callback = timerBridge.timerCallbacks.remove(id)
        timerBridge.activeTimers.remove(id)
        callback?.let { timerBridge.jsEngine.evaluate(it) }
    }
}
