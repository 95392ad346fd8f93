/*
 * Creates a DisplayObstructionRegistry from the display model's partner and sessionData and starts
 * it on the container's web view. It runs only when a display model exists and skips creation
 * while a registry is attached; EndOmSessionAction clears that reference.
 */
package app.draratix.actions

import app.draratix.obstruction.DisplayObstructionRegistry
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException

internal class StartOmSessionAction(
    private val controller: DraraTixBaseViewController,
    private val sessionData: String
) {

    suspend fun execute() {
        DraraTixLog.d("startOMSession")
        controller.adDisplayModel?.let { adDisplayModel ->
            val webView = controller.webViewContainer.webView

            if (adDisplayModel.registry != null) {
                DraraTixLog.d("Existing Ad Session already exists.")
            } else {
                try {
                    val registry = DisplayObstructionRegistry(
                        partner = adDisplayModel.partner,
                        customData = sessionData
                    )
                    // Assigned before start, so a JSONException from start leaves this registry
                    // attached, while one from the constructor leaves none.
                    adDisplayModel.registry = registry
                    registry.start(webView)
                } catch (exception: JSONException) {
                    DraraTixLog.d("Error starting js om ad session - ${exception.localizedMessage}")
                }
            }
        }
    }
}
