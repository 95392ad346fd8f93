/*
 * Applies the JS's back-enabled flag to the overlay controller on the main thread, suspending the
 * caller until done; a view of another type makes the nullable cast throw.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateBackNavigationCoroutine(private val presenter: PresenterImpl, private val enabled: Boolean) {
    suspend operator fun invoke() {
        // Back-navigation state is applied on the main thread, and is skipped when no controller
        // remains.
        val controller = presenter.presenterRef.get() as OverlayBrowserController? ?: return
        withContext(Dispatchers.Main) { controller.backNavigationUpdate(enabled) }
    }
}
