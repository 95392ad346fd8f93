/*
 * Downloads an image with GET requests and decodes each response body straight into a Bitmap. It
 * retries until a 2xx response decodes or maxDownloads attempts are used up.
 */
package app.imagecache

import android.graphics.Bitmap
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.HttpRequestConfig
import app.network.HttpResponse
import app.network.HttpSuccess
import app.network.httpRequestCoroutine

suspend fun ImageCache.fetchBitmap(url: String): Bitmap? {
    DraraTixLog.d("---fetchBitmap($url)")
    // At least one request is always made: with maxDownloads of 3 the loop stops after the third
    // failure, and with 0 or less after the first.
    var currentTries = maxDownloads
    while (true) {
        val response: HttpResponse = withContext(Dispatchers.IO) {
            httpRequestCoroutine(
                url = url,
                requestConfig = HttpRequestConfig(0, 15),
                requestType = "GET",
                networkController = networkController,
                requestData = null,
                responseHandler = ::decodeInputStream
            )
        }

        // A 2xx response whose bitmap is null is retried as well, without an error log.
        if (response is HttpSuccess && response.statusCode() in 200..299) {
            val bitmap = response.data as Bitmap?
            if (bitmap != null) return bitmap
        } else {
            DraraTixLog.e("error fetching bitmap $url")
        }

        currentTries -= 1
        if (currentTries <= 0) return null
    }
}
