/*
 * A suspending contract, so implementations can move the bitmap write off the caller's thread.
 */
package app.imagecache

import android.graphics.Bitmap

/**
 * Saves a bitmap under the given file name.
 */
interface ImageSaver {
    suspend fun saveImage(bitmap: Bitmap, fileName: String)
}
