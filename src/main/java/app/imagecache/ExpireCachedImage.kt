package app.imagecache

import kotlinx.coroutines.delay

/**
 * Fires the native timer [id] after [delayMillis]: the timer is forgotten, then its JS callback runs.
 */
internal suspend fun expireCachedImage(delayMillis: Long, timerBridge: NativeTimerBridge, id: String) {
    delay(delayMillis)
    val callback = timerBridge.timerCallbacks.remove(id)
    timerBridge.activeTimers.remove(id)
    callback?.let { timerBridge.jsEngine.evaluate(it) }
}
