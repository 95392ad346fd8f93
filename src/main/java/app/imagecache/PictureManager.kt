package app.imagecache

import android.content.Context
import android.webkit.URLUtil
import app.network.NetworkController
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Showing messages and saving bitmaps are passed to the injected toast shower and saver. The second
 * constructor uses MainThreadToastShower and MediaStoreImageSaver.
 */
class PictureManager(context: Context, val toastShower: ToastShower, val networkController: NetworkController, val saveImage: ImageSaver) : ToastShower by toastShower, ImageSaver by saveImage {
    constructor(context: Context, networkController: NetworkController) : this(
        context,
        MainThreadToastShower(),
        networkController,
        MediaStoreImageSaver(context)
    )

    companion object {
        fun buildFileName(url: String): String {
            var filename = URLUtil.guessFileName(url, null, null)
            try {
                // The base is the text before the first dot and the extension the text after the
                // last. So "a.b.png" becomes "a-<yyyyMMdd_HHmmss>.png".
                val base = filename.substringBefore('.')
                val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val ext = filename.substringAfterLast('.')

                filename = "$base-$timestamp.$ext"
            } catch (ignore: Exception) {
                // Just use original file name
            }

            return filename
        }

    }
}
