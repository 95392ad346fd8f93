/*
 * Returns a cached image, fetching and caching it first when no cache file exists. Results come
 * back as a ValueHolder with the bitmap or as a FailureResult.
 */
package app.imagecache

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadImageOrDownload(private val cache: ImageCache, private val url: String) {
    suspend fun load(): Any {
        DraraTixLog.d("fetching [$url]")

        val exists = withContext(Dispatchers.IO) {
            cache.cacheFileExists(url)
        }

        return if (!exists) {
            fetchAndCacheImage(cache, url)
        } else {
            val bitmap = withContext(Dispatchers.IO) {
                cache.loadCachedBitmap(url)
            }

            // A cache file that exists but yields no bitmap gives a failure, and no new download
            // is started.
            if (bitmap != null) {
                ValueHolder(bitmap)
            } else {
                FailureResult("Failed to retrieve image from cache")
            }
        }
    }

}
