/*
 * Dismisses the interface held by presenterRef on the main dispatcher, and does nothing when the
 * reference is empty.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PresenterImpl.backPressJob() {
    presenterRef.get()?.let { sharedInterface ->
        withContext(Dispatchers.Main) {
            sharedInterface.dismiss()
        }
    }
}
