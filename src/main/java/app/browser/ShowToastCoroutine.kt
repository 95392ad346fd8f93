/*
 * Sends a message id to the overlay controller's toast job on the main thread; a view of another
 * type makes the nullable cast throw ClassCastException.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowToastCoroutine(private val presenter: PresenterImpl, private val messageId: Int) {
    suspend operator fun invoke() {
        // The message id is handed to ToastJob on the main thread and dropped when there is no
        // controller.
        val controller = presenter.presenterRef.get() as OverlayBrowserController? ?: return
        withContext(Dispatchers.Main) { controller.toastJob(messageId) }
    }
}
