package app.imagecache

import android.graphics.Bitmap
import android.graphics.BitmapFactory

suspend fun ImageCache.loadCachedBitmap(key: String): Bitmap? =
    BitmapFactory.decodeFile(cacheFile(key).absolutePath)
