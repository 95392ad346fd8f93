/*
 * Opens a URL in another app through the overlay's app context, and sends onStop only when the
 * launch reports success.
 */
package app.browser

import app.imagecache.DraraTixViewUtils

// Open external applications depending on the views state
internal class OpenOutsideAppCoroutine(private val overlay: OverlayBrowserController, private val url: String) {

    operator fun invoke() {
        overlay.appContext?.let { context ->
            if (DraraTixViewUtils.startActivityForUrl(context, url)) {
                overlay.viewState?.getBrowser()?.overlayCallback?.onStop()
            }
        }
    }
}
