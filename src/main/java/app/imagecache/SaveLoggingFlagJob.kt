/*
 * Applies a server logging override in memory, then persists it to private shared preferences.
 */
package app.imagecache

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun Context.saveLoggingFlag(value: Boolean): Boolean {
    // The in-memory flag is set before the write, so it takes effect even if commit fails.
    DraraTixLog.isLoggingOverrideFromServerEnabled = value
    val sharedPrefs = getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
    with(sharedPrefs.edit()) {
        putBoolean("ALL_LOGGING_ENABLED_PREF", value)
        // commit writes synchronously and returns whether it succeeded.
        return commit()
    }
}
