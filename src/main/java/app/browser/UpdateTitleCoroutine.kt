/*
 * Applies a page title, unchanged, to the overlay controller on the main thread, suspending until
 * done; a view of another type makes the nullable cast throw.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateTitleCoroutine(private val presenter: PresenterImpl, private val pageTitle: String) {
    suspend operator fun invoke() {
        // The title update runs on the main thread and is dropped when the controller is gone.
        val controller = presenter.presenterRef.get() as OverlayBrowserController? ?: return
        withContext(Dispatchers.Main) { controller.titleUpdateJob(pageTitle) }
    }
}
