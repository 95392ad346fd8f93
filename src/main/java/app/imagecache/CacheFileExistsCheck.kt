package app.imagecache

/**
 * Checks the in-memory map first. The disk file is only touched when memory lacks the key.
 */
suspend fun ImageCache.cacheFileExists(key: String): Boolean = memoryCache.containsKey(key) || cacheFile(key).exists()
