/*
 * Extends the image-capture callback with permission results keyed by a request id, the browser's
 * button and lifecycle events, an identifier, and attachNativeObject, which accepts any object.
 */
package app.browser

import app.imagecache.PermissionResult
import app.init.ImageCaptureCallback

/**
 * Browser events for the JS view model.
 */
interface BrowserController : ImageCaptureCallback {
    fun permissionResponse(permissionResults: ArrayList<PermissionResult>, permissionId: Int)
    fun onBrowserReady()
    fun onSharePressed()
    fun onNavigateForwardPressed()
    fun onNavigateBackPressed()
    fun onBackButtonPressed()
    fun onBrowserClosed()
    fun destroy()
    fun getIdentifier(): String
    fun attachNativeObject(nativeObject: Any)
}
