/*
 * Resolves a key's disk cache file as context.cacheDir/<key.hashCode()>, computed on the IO
 * dispatcher.
 */
package app.imagecache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun ImageCache.cacheFile(key: String): File = withContext(Dispatchers.IO) {
    File(context.cacheDir, key.hashCode().toString())
}
