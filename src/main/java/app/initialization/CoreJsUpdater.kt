/*
 * Produces the core JS to load next. requestUpdate hands this updater, the URL, the timeout and
 * the controller to TimedUpgradeAction. fetchUpgrade downloads a script and wraps the outcome in a
 * JavascriptUpgradeResult. rollback passes the script bundled in the assets to applyUpgrade, which
 * only wraps it in UpdateSuccess.
 */
package app.initialization

import app.client.ClientErrorController
import app.imagecache.ErrorType
import app.init.AdSdkController
import app.init.CoreJsStorageImpl
import app.init.CoreJsStorage
import app.network.HttpRequestConfig
import app.network.HttpSuccess
import app.network.NetworkController
import app.network.httpRequestCoroutine
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Updates the core JS: fetches the version the server names, or rolls back to the bundled one.
 */
class CoreJsUpdater internal constructor(
    private val networkController: NetworkController,
    private val storageHelper: CoreJsStorage,
    private val errorCaptureController: ClientErrorController
) {
    internal suspend fun requestUpdate(timeoutSeconds: Long, controller: AdSdkController, url: String): UpdateResult =
        TimedUpgradeAction(this, url, timeoutSeconds, controller)()

    internal suspend fun rollback(controller: AdSdkController): UpdateResult = try {
        // storageHelper must be a CoreJsStorageImpl; a ClassCastException from any other type is
        // not caught here, while an IOException from reading the asset becomes UpdateFailed.
        applyUpgrade(controller, (storageHelper as CoreJsStorageImpl).readBundledCoreJs())
    } catch (e: java.io.IOException) {
        DraraTixLog.e("Rollback failed", e)
        UpdateFailed
    }

    internal suspend fun fetchUpgrade(url: String, timeoutMs: Long): JavascriptUpgradeResult {
        // Milliseconds are truncated to whole seconds: 2500 ms gives a 2 s timeout, and 500 ms
        // gives 0, which HttpURLConnection treats as no timeout at all. The config asks for zero
        // retries, so there is exactly one attempt.
        val response = httpRequestCoroutine(url, HttpRequestConfig(0, (timeoutMs / 1000).toInt()), "GET",
            networkController, null, { it.bufferedReader().readText() })
        // A NetworkFailure gives null here, so a failed request and an empty body both count as a
        // failed fetch that is reported to errorCaptureController.
        val coreJs = (response as? HttpSuccess)?.value as String?
        if (coreJs.isNullOrEmpty()) {
            errorCaptureController.reportError(ErrorType.HYPRErrorTypeFailureToLoad, "Could not fetch the core JS from $url", 4)
            return JavascriptUpgradeFailed()
        }
        return JavascriptUpgradeSuccess(coreJs)
    }

    /** The new core JS is loaded by the controller's next initialization, which also stores it. */
    @Suppress("UNUSED_PARAMETER")
    internal fun applyUpgrade(controller: AdSdkController, coreJs: String): UpdateResult = UpdateSuccess(coreJs)
}
