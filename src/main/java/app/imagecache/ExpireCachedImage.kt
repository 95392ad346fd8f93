package app.imagecache

import app.storage.DiskCache
import kotlinx.coroutines.delay

/**
 * Deletes an image from the disk and cache stores after [delayMillis]
 */
private class ExpireCachedImage(
    private val delayMillis: Long,
    private val cacheStore: CacheStore,
    private val url: String
) {
    suspend fun expire() {
        delay(delayMillis)
        // The disk file is deleted before the map entry goes, since its path comes from urlMap.
        cacheStore.urlMap[url]?.let { cachedPath ->
            (cacheStore.diskCache as DiskCache).delete(cachedPath)
        }
        // Removes the url from both stores even when no file was mapped.
        cacheStore.pending.remove(url)
        cacheStore.urlMap.remove(url)
    }
}
