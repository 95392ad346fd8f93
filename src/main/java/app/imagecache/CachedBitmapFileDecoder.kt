/*
 * BitmapFactory yields null when the key's cache file is missing or undecodable.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.BitmapFactory

suspend fun ImageCache.decodeCachedBitmapFile(key: String): Bitmap? =
    BitmapFactory.decodeFile(cacheFile(key).absolutePath)
