/*
 * Runs the overlay controller's permission request with the JS's permissions string and code on
 * the main thread; the nullable cast skips null but throws ClassCastException for a view of
 * another type.
 */
package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DispatchPermissionRequestCoroutine(private val presenter: PresenterImpl, private val permissions: String, private val requestCode: Int) {
    suspend operator fun invoke() {
        // Returns quietly if the reference yields no controller; otherwise the permission request
        // runs on the main thread.
        val controller = presenter.presenterRef.get() as OverlayBrowserController? ?: return
        withContext(Dispatchers.Main) { RequestPermissionCoroutine(controller, permissions, requestCode)() }
    }
}
