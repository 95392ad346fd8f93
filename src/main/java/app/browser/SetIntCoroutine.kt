package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetIntCoroutine(private val presenter: PresenterImpl, private val progress: Int) {
    suspend operator fun invoke() {
        // Progress is handed to ToastJob on the main thread and dropped when there is no
        // controller.
        val controller = presenter.presenterRef.get() as OverlayBrowserController? ?: return
        withContext(Dispatchers.Main) { controller.toastJob(progress) }
    }
}
