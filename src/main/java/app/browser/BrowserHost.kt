/*
 * Only saveImageToGallery suspends; the picture continuations in the bridge and browser packages
 * call it from coroutines, while storePicture takes a URL without suspending.
 */
package app.browser

/**
 * What the ad's and the overlay's JS ask of the host: browsers, sharing, toasts, calendar events and
 * saving pictures.
 */
interface BrowserHost {
    suspend fun saveImageToGallery(url: String)
    fun storePicture(url: String)
    fun createCalendarEvent(data: String)
    fun hideBrowser()
    fun draraTixBrowserClosed()
    fun openOutsideApplication(url: String)
    fun openShareSheet(data: String)
    fun showDraraTixBrowser(viewModelIdentifier: String)
    fun showPlatformBrowser(url: String)
    fun showToast(messageId: Int)
}
