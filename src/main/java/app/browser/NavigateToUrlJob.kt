/*
 * Calls openPage with the URL on the main dispatcher, and is skipped when presenterRef is empty.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PresenterImpl.navigateToUrlJob(url: String) {
    presenterRef.get()?.let { sharedInterface ->
        withContext(Dispatchers.Main) {
            sharedInterface.openPage(url)
        }
    }
}
