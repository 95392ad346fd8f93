/*
 * Each method takes only strings, flags or ints from the JS; permissionRequest pairs its
 * permissions string with a request code, and captureImage alone takes nothing.
 */
package app.browser

/**
 * The overlay browser's presenter, called by the core JS.
 */
interface BrowserView {
    fun closeBrowser()
    fun createCalendarEvent(data: String)
    fun displayError(message: String)
    fun openOutsideApplication(url: String)
    fun openShareSheet(data: String)
    fun permissionRequest(permissions: String, requestCode: Int)
    fun setBackButtonEnabled(enabled: Boolean)
    fun setForwardButtonEnabled(enabled: Boolean)
    fun setHeader(header: String)
    fun showToast(messageId: Int)
    fun captureImage()
    fun storePicture(url: String)
    fun webViewLoadStarted(url: String)
}
