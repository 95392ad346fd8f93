/*
 * Every call appends a level/tag/message line to a shared buffer under a lock before deciding on
 * Logcat, so loggedMessages also holds lines Logcat skipped. The buffer keeps only the newest
 * MAX_KEPT characters.
 */
package com.draratix.android.sdk.utility

import android.content.Context
import android.util.Log
import app.imagecache.saveLoggingFlag

/**
 * The SDK's log. Debug and info lines show only while the server has switched all logging on; warnings and errors always show. Logged lines are kept for the core JS.
 */
object DraraTixLog {
    private const val TAG = "DraraTix"
    private const val MAX_KEPT = 64 * 1024

    @Volatile
    var isLoggingOverrideFromServerEnabled: Boolean = false

    private val kept = StringBuilder()

    val loggedMessages: String
        get() = synchronized(kept) { kept.toString() }

    private val verbose: Boolean
        get() = isLoggingOverrideFromServerEnabled

    /** The server's switch for all logging; it is kept for the next start. */
    suspend fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        // Only stores the flag with saveLoggingFlag; within this process, Logcat output follows
        // isLoggingOverrideFromServerEnabled.
        context.saveLoggingFlag(enabled)
    }

    /**
     * A null message is logged as the text "null", through Kotlin's toString on a nullable value.
     */
    fun d(message: String?) = d(TAG, message.toString())
    fun i(message: String?) = i(TAG, message.toString())
    fun w(message: String?) = w(TAG, message.toString())
    fun e(message: String?) = e(TAG, message.toString())
    fun e(message: String, throwable: Throwable?) {
        keep("E", TAG, message)
        Log.e(TAG, message, throwable)
    }

    fun d(tag: String, message: String) {
        keep("D", tag, message)
        if (verbose) Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        keep("I", tag, message)
        if (verbose) Log.i(tag, message)
    }

    fun w(tag: String, message: String) {
        keep("W", tag, message)
        Log.w(tag, message)
    }

    fun e(tag: String, message: String) {
        keep("E", tag, message)
        Log.e(tag, message)
    }

    /** Debug text longer than one log line is split over several. */
    fun longDebugLog(tag: String, message: String) {
        // Each 4000-character piece goes through d, so a 9000-character message gives lines of
        // 4000, 4000 and 1000 characters, each kept and shown only when verbose.
        message.chunked(4000).forEach { d(tag, it) }
    }

    private fun keep(level: String, tag: String, message: String) {
        synchronized(kept) {
            kept.append(level).append('/').append(tag).append(": ").append(message).append('\n')
            // Drops the oldest characters, possibly in the middle of a line: at 65600 characters
            // the first 64 go, leaving exactly MAX_KEPT.
            if (kept.length > MAX_KEPT) kept.delete(0, kept.length - MAX_KEPT)
        }
    }
}
