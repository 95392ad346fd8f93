package app.imagecache

internal suspend fun ImageCache.cacheFileExists(key: String): Boolean = memoryCache.containsKey(key) || cacheFile(key).exists()
