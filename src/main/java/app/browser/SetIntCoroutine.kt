package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetIntCoroutine<T>(private val presenter: PresenterImpl<T>, private val progress: Int) {
    suspend operator fun invoke() {
        // Progress is handed to ToastJob on the main thread and dropped when there is no
        // controller.
        val controller = presenter.presenterRef.get() as OverlayBrowserController? ?: return
        withContext(Dispatchers.Main) { ToastJob(controller, progress)() }
    }
}
