package app.imagecache

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchAndCacheImage(cache: ImageCache, url: String): Any = withContext(Dispatchers.IO) {
    // The url stays in pendingUrls while it is fetched and stored, so DownloadImageIfNeeded skips
    // a second download.
    cache.pendingUrls.add(url)
    val bitmap: Bitmap?
    try {
        bitmap = withContext(Dispatchers.IO) {
            cache.fetchBitmap(url)
        }

        // Only a downloaded bitmap is written to disk.
        bitmap?.let {
            withContext(Dispatchers.IO) {
                cache.storeBitmapToDisk(url, it)
            }
        }
    } finally {
        // Also when the fetch or the write throws or is cancelled, so a later download is not skipped.
        cache.pendingUrls.remove(url)
    }

    if (bitmap != null) {
        ValueHolder(bitmap)
    } else {
        FailureResult("Failed to download and cache image")
    }
}
