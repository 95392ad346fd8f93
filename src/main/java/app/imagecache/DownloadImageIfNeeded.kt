/*
 * Starts a download only when no download of the URL is running and no cached file exists.
 * Otherwise it logs why and returns Unit.
 */
package app.imagecache

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadImageIfNeeded(private val cache: ImageCache, private val url: String) {
    suspend fun download(): Any {
        if (cache.pendingUrls.contains(url)) {
            DraraTixLog.d("Image $url download already in progress")
            return Unit
        }

        // The file check runs on the IO dispatcher, off the caller's thread.
        val exists = withContext(Dispatchers.IO) {
            cache.cacheFileExists(url)
        }

        return if (exists) {
            DraraTixLog.d("Image $url already cached")
            Unit
        } else {
            fetchAndCacheImage(cache, url)
        }
    }
}
