/*
 * Suspends until the activity's browser host has saved the URL; an attached activity of another
 * type makes the nullable cast throw ClassCastException.
 */
package app.browser

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

/**
 * Hands the URL to the attached activity, and is ignored when none is attached.
 */
class StorePictureCoroutine(private val controller: OverlayBrowserController, private val url: String) {
    suspend operator fun invoke() {
        (controller.viewActivity as DraraTixBrowserActivity?)?.let { it.browserHost.saveImageToGallery(url) }
    }
}
