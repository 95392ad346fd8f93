/*
 * Passes the URL to the controller's action handler to open a share sheet.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

suspend fun shareSheet(controller: DraraTixBaseViewController, url: String) =
        controller.actionHandler.openShareSheet(url)
