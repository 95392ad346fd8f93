/*
 * Returns the URL's bitmap from the memory cache while its reference still holds one, and
 * otherwise decodes the cached file on the IO dispatcher.
 */
package app.imagecache

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImageCache.loadCachedBitmap(url: String): Bitmap? {
    val reference = memoryCache[url]
    if (reference != null) {
        val bitmap = reference.get()
        if (bitmap != null) {
            return bitmap
        }
    }
    return withContext(Dispatchers.IO) {
        decodeCachedBitmapFile(url)
    }
}
