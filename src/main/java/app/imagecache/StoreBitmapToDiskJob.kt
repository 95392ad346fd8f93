/*
 * Puts a bitmap in the memory cache and writes it as PNG to the same hash-named cache file that
 * cacheFile resolves.
 */
package app.imagecache

import android.graphics.Bitmap
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

suspend fun ImageCache.storeBitmapToDisk(key: String, bitmap: Bitmap) {
    // The memory entry is stored first, so it stays even when the disk write fails.
    memoryCache[key] = SoftReference(bitmap)

    try {
        // The file name is key.hashCode(), which must match cacheFile for later reads to find this
        // file.
        val cacheFile = File(context.cacheDir, key.hashCode().toString())
        BufferedOutputStream(FileOutputStream(cacheFile), 65535).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
            out.flush()
        }
    } catch (e: IOException) {
        // IO errors are logged and swallowed, and the caller is not told.
        DraraTixLog.e("Exception storing the image $key to disk", e)
    }
}
