package app.imagecache

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the message as a toast, on the main thread.
 */
class DefaultLoader : ContextualLoader {
    override suspend fun load(context: Context, message: String) = withContext(Dispatchers.Main) {
        context.showToast(message)
    }
}
