package app.browser

import app.init.ImageCaptureCallback

/**
 * Browser events for the JS view model.
 */
interface BrowserController : ImageCaptureCallback {
    fun setNavigationItems(permissionResults: ArrayList<NavigationItem>, permissionId: Int)
    fun goBack()
    fun goForward()
    fun dismiss()
    fun reload()
    fun onBrowserOpened()
    fun onBrowserClosed()
    fun destroy()
    fun getIdentifier(): String
    fun attachNativeObject(nativeObject: Any)
}
