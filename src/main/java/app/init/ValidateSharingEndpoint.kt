/*
 * Checks the endpoint with Android's URLUtil.isValidUrl. If the check fails, an invalid-endpoint
 * error is reported; nothing is thrown and the endpoint is left as it is.
 */
package app.init

import android.webkit.URLUtil
import app.client.SdkClientImpl
import app.imagecache.ErrorType
import kotlinx.coroutines.CoroutineScope

internal class ValidateSharingEndpoint(
    private val controller: DraraTixController,
    private val endpoint: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Requires eventController to be an SdkClientImpl; any other ClientApi makes this cast
        // throw ClassCastException.
        val clientController = controller.applicationModule.eventController as SdkClientImpl
        if (!URLUtil.isValidUrl(endpoint)) {
            clientController.clientErrorController.reportError(
                ErrorType.HYPRErrorInvalidEndpoint,
                "Invalid Endpoint: $endpoint",
                4
            )
        }
    }
}
