/*
 * Saves the distributor id in the app-private preferences file, replacing any earlier value under
 * the same key.
 */
package app.init

import android.content.Context
import kotlinx.coroutines.CoroutineScope

private class SaveDistributorIdAction(
    private val controller: DraraTixController,
    private val distributorId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val sharedPreferences = controller.applicationModule.applicationContext.getSharedPreferences(
            "draratix_prefs_internal",
            Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putString("distributor_id", distributorId)
        // apply() writes to disk in the background, so invoke returns before the value is saved.
        editor.apply()
    }
}
