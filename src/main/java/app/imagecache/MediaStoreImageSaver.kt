/*
 * Writes a bitmap as a JPEG into Downloads, through MediaStore on Android 10 and later and
 * otherwise as a file in the public Downloads directory. Both paths run on the IO dispatcher, and
 * the older path catches IOException and logs it.
 */
package app.imagecache

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaStoreImageSaver(private val context: Context) : ImageSaver {
    override suspend fun saveImage(bitmap: Bitmap, fileName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            withContext(Dispatchers.IO) { saveToMediaStore(fileName, bitmap) }
        } else {
            withContext(Dispatchers.IO) {
                val storeDirectory =
                    File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)
                if (!storeDirectory.exists()) {
                    storeDirectory.mkdirs()
                }

                val outFile = File(storeDirectory, fileName)
                try {
                    val basePath = storeDirectory.canonicalPath + File.separator
                    // Comparing canonical paths keeps the file inside the directory: a name like
                    // ../a.jpg resolves outside basePath and is logged and skipped. The trailing
                    // separator stops a sibling directory whose name starts the same way from
                    // passing the prefix test.
                    if (!outFile.canonicalPath.startsWith(basePath)) {
                        DraraTixLog.e("Invalid file name for picture: $fileName")
                        return@withContext
                    }
                    val outputSteam = FileOutputStream(outFile)
                    outputSteam.use {
                        // The output is always JPEG at quality 100, whatever extension fileName
                        // carries.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                        it.flush()
                    }
                } catch (iOException: IOException) {
                    DraraTixLog.e("Exception when trying to store a picture", iOException)
                }
            }
        }
    }

    /**
     * Store an image using the MediaStore API. Requires Android 10.
     */
    @SuppressLint("InlinedApi")
    fun saveToMediaStore(fileName: String, bitmap: Bitmap) {
        // saveFile only supplies the extension and the scan path, and nothing is written at this
        // path.
        val saveFile = File(fileName)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            val uri = Uri.fromFile(saveFile)
            // The MIME type comes from the extension of fileName, so photo.jpg gives image/jpeg.
            // With no known extension the value stored is null.
            val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            put(
                MediaStore.Images.Media.MIME_TYPE,
                ext?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            )
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val resolver = context.contentResolver
        // If the resolver returns no Uri, the save ends without writing or logging anything.
        val mediaUri =
            resolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                values
            ) ?: return

        // A null stream skips the write, but the scan below still runs.
        resolver.openOutputStream(mediaUri)?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.flush()
        }

        MediaScannerConnection.scanFile(
            context,
            arrayOf(saveFile.toString()),
            null,
            ::onMediaScanned
        )
    }

    companion object {
        /**
         * This is called when the scan completes; only the path is logged and the uri is unused.
         */
        @JvmStatic
        fun onMediaScanned(path: String?, uri: Uri?) {
            DraraTixLog.d("Scanned media file: -> $path")
        }
    }
}
