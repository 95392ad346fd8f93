/*
 * Downloads an image from a URL and stores it through the PictureManager's saver, reporting the
 * outcome as a toast and a return value. Checks run in order: storage permission on older Android
 * versions, then URL form, then a GET request whose body is decoded into a bitmap. Failures come
 * back as FailureResult with a code: 1 for a bitmap with no size, 2 for a network failure, and 3
 * for missing permission or a thrown error.
 */
package app.imagecache

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import com.albera.failyrocket.R
import app.network.HttpRequestConfig
import app.network.HttpRequestCoroutine
import app.network.HttpSuccess
import app.network.NetworkFailure
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveImageToGallery(
    private val context: Context,
    private val pictureManager: PictureManager,
    private val url: String
) {
    suspend fun save(): Any {
        // The WRITE_EXTERNAL_STORAGE grant is checked only below Android Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Shows the unable-to-save message through the toast shower before the failure is
                // returned.
                pictureManager.showToast(
                    context,
                    context.getString(R.string.unable_to_save_image)
                )
                return FailureResult(
                    "Failed to download. No external storage permission",
                    3
                )
            }
        }

        // File URLs are accepted as well as those URLUtil considers valid.
        if (!URLUtil.isValidUrl(url) && !URLUtil.isFileUrl(url)) {
            DraraTixLog.e("Picture URI is invalid" )
            pictureManager.showToast(
                context,
                context.getString(R.string.unable_to_save_image)
            )
            return FailureResult("Picture URI is invalid")
        }

        try {
            // The request runs on the IO dispatcher, and ::decodeInputStream turns the response
            // body into the value that is cast to Bitmap below.
            val requestResult = withContext(Dispatchers.IO) {
                HttpRequestCoroutine(
                    url,
                    HttpRequestConfig(),
                    "GET",
                    pictureManager.networkController,
                    null,
                    ::decodeInputStream
                )
            }

            return when (requestResult) {
                is HttpSuccess -> {
                    val bitmap = requestResult.value as Bitmap
                    // A bitmap is rejected here only when both its width and its height are zero
                    // or less.
                    if (bitmap.width <= 0 && bitmap.height <= 0) {
                        return FailureResult("Picture failed to decode", 1)
                    }

                    // buildFileName adds a timestamp to the name guessed from the URL, so saves of
                    // one URL in different seconds get different names.
                    val fileName = PictureManager.buildFileName(url)
                    pictureManager.saveImage(bitmap, fileName)
                    pictureManager.showToast(
                        context,
                        context.getString(R.string.saved_image, fileName)

                    )

                    // An empty string marks success, and the caller gets no file name back.
                    ValueHolder("")
                }
                is NetworkFailure -> {
                    FailureResult("Picture failed to download", 2)
                }
            }

        } catch (e: CancellationException) {
            // The caller's cancellation is passed on, not turned into a failure.
            throw e
        } catch (e: Exception) {
            DraraTixLog.e("Error making request to image url: ${e.message}")
            return FailureResult("Picture failed to download", 3)
        }

    }


}
