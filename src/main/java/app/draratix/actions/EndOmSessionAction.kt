/*
 * Calls a() on the display model's ad session, then clears the session and registry references;
 * nothing happens without a display model.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class EndOmSessionAction(
    private val controller: DraraTixBaseViewController
) {

    suspend fun execute() {
        DraraTixLog.d("endOMSession")
        controller.adDisplayModel?.let { adDisplayModel ->
            adDisplayModel.registry?.let { registry ->
                registry.adSession?.a()
                registry.adSession = null
            }
            // Cleared even when no registry was set, which lets StartOmSessionAction create a
            // fresh one.
            adDisplayModel.registry = null
        }
    }
}
