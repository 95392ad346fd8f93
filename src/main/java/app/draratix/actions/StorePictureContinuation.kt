/*
 * Binds a controller and URL so the gallery save can run later through the controller's browser
 * host; both are public vals.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

class StorePictureContinuation(
    val controller: DraraTixBaseViewController,
    val url: String
) {
    /**
     * Suspends until browserHost.saveImageToGallery returns, so it must be called from a coroutine.
     */
    suspend fun run() {
        controller.browserHost.saveImageToGallery(url)
    }
}
