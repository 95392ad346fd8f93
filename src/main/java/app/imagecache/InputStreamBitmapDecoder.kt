/*
 * Decodes the whole stream into a bitmap, or null if it cannot be decoded, and closes the stream.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

suspend fun decodeInputStream(inputStream: InputStream): Bitmap? {
    inputStream.use {
        return BitmapFactory.decodeStream(inputStream)
    }
}
