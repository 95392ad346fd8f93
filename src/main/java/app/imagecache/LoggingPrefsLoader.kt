/*
 * Copies one stored flag from private shared preferences into the logger's server override
 * setting.
 */
package app.imagecache

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Sets [DraraTixLog.isLoggingOverrideFromServerEnabled] based on the value stored to shared
 * preferences
 */
internal class LoggingPrefsLoader(private val context: Context) {
    fun load() {
        val sharedPreferences = context.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
        // A missing key reads as false, which turns the override off.
        val isDebugOverrideFromServer = sharedPreferences.getBoolean("ALL_LOGGING_ENABLED_PREF", false)
        DraraTixLog.isLoggingOverrideFromServerEnabled = isDebugOverrideFromServer
    }
}
