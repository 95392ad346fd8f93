/*
 * Performs the SDK's HTTP calls. NetworkController opens an HttpURLConnection with the configured
 * timeouts, and httpRequestCoroutine drives it on the IO dispatcher, trying again only when an
 * IOException interrupts an attempt. A 2xx status gives HttpSuccess with whatever the response
 * handler made of the body. Any other status returns NetworkFailure at once, without retrying, and
 * carries the status and the error text.
 */
package app.network

import android.content.Context
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The SDK's HTTP client: opens connections for the request coroutine.
 */
class NetworkController(val context: Context) {
    fun openConnection(url: String, config: HttpRequestConfig): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            // Seconds become milliseconds, e.g. 15 gives 15000 ms, and the same limit applies to
            // connecting and to each read.
            connectTimeout = config.timeoutSeconds * 1000
            readTimeout = config.timeoutSeconds * 1000
        }
}

/**
 * @param retries how many times a request that could not be made is tried again
 * @param timeoutSeconds connect and read timeout
 */
class HttpRequestConfig(val retries: Int = 0, val timeoutSeconds: Int = 15)

sealed class HttpResponse

/** A 2xx answer; [value] is what the response handler made of the body. */
class HttpSuccess(val value: Any?, private val code: Int) : HttpResponse() {
    val data: Any? get() = value
    fun statusCode(): Int = code
}

/** Any other answer ([code] the HTTP status, [body] its text), or no answer ([code] 0). */
class NetworkFailure(val code: Int, val body: String?) : HttpResponse()

/**
 * Makes the HTTP request on the IO dispatcher.  A 2xx body goes through [responseHandler].
 */
suspend fun httpRequestCoroutine(
    url: String,
    requestConfig: HttpRequestConfig,
    requestType: String,
    networkController: NetworkController,
    requestData: String?,
    responseHandler: suspend (InputStream) -> Any?
): HttpResponse = withContext(Dispatchers.IO) {
    /**
     * retries 0 gives one attempt, and retries 2 gives three.
     */
    var tries = requestConfig.retries + 1
    var failure = NetworkFailure(0, null)
    while (tries-- > 0) {
        // Opening sits outside the try, so a malformed URL or a failure to open escapes to the
        // caller instead of being retried.
        val connection = networkController.openConnection(url, requestConfig)
        try {
            connection.requestMethod = requestType
            if (requestData != null) {
                // A body is written as JSON only when requestData is not null; a GET without data
                // writes nothing.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Kotlin's toByteArray encodes the body as UTF-8.
                connection.outputStream.use { it.write(requestData.toByteArray()) }
            }
            // Reading responseCode sends the request; an IOException here or while writing is
            // caught, and the loop tries again.
            val code = connection.responseCode
            return@withContext if (code in 200..299) {
                HttpSuccess(connection.inputStream.use { responseHandler(it) }, code)
            } else {
                // errorStream can be null, for example when no error body was sent, so the
                // failure's body can be null.
                NetworkFailure(code, connection.errorStream?.use { it.bufferedReader().readText() })
            }
        } catch (e: java.io.IOException) {
            // Only the text of the last IOException is kept.
            failure = NetworkFailure(0, e.toString())
        } finally {
            // Runs on every path, including the early return, so each attempt's connection is
            // released.
            connection.disconnect()
        }
    }
    /**
     * Reached when every attempt threw an IOException. With retries below 0, no attempt is made
     * and the result is NetworkFailure(0, null).
     */
    failure
}

/** The same request under the name the gallery saver calls. */
suspend fun HttpRequestCoroutine(
    url: String,
    requestConfig: HttpRequestConfig,
    requestType: String,
    networkController: NetworkController,
    requestData: String?,
    responseHandler: suspend (InputStream) -> Any?
): HttpResponse = httpRequestCoroutine(url, requestConfig, requestType, networkController, requestData, responseHandler)
