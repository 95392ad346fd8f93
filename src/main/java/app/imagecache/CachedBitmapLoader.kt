package app.imagecache

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImageCache.loadCachedBitmap(url: String): Bitmap? {
    val lmc = memoryCache[url]
    // A missing entry, or one whose get() returns null, falls through to the IO load.
    if (lmc != null) {
        val bm = lmc.get()
        if (bm != null) {
            return bm
        }
    }
    return withContext(Dispatchers.IO) {
        cachedBitmapLoader2(url)
    }
}
