/*
 * Calls openOutsideApp with the URL on the main dispatcher, and is skipped when presenterRef is
 * empty.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PresenterImpl.loadPageJob(url: String?) {
    presenterRef.get()?.let { sharedInterface ->
        withContext(Dispatchers.Main) {
            sharedInterface.openOutsideApp(url)
        }
    }
}
