/*
 * Hands the URL to the controller's action handler to open outside the application.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

suspend fun openUrl(controller: DraraTixBaseViewController, url: String) =
        controller.actionHandler.openOutsideApplication(url)
