package app.initialization

import app.init.AdSdkController

/**
 * Fetches a javascript upgrade and applies it to the given controller.
 *
 * @param updater the updater that fetches and applies the upgrade.
 * @param url the url to fetch the upgrade from.
 * @param timeoutSeconds the timeout used to make the update request.
 * @param controller the ad engine controller that will be loaded with the new engine.
 */
internal class TimedUpgradeAction(
    private val updater: CoreJsUpdater,
    private val url: String,
    private val timeoutSeconds: Long,
    private val controller: AdSdkController,
) {
    suspend operator fun invoke(): UpdateResult {
        // Seconds are converted to milliseconds: a timeout of 30 becomes 30000.
        return when (val response = updater.fetchUpgrade(url, timeoutSeconds * 1000L)) {
            is JavascriptUpgradeSuccess -> updater.applyUpgrade(controller, response.newCoreJS).let { engineUpgrade ->
                if (engineUpgrade is UpdateSuccess) {
                    engineUpgrade
                } else {
                    UpdateFailed
                }
            }
            else -> UpdateFailed
        }
    }
}
