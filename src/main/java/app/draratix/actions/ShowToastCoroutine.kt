/*
 * Asks the controller's action handler to show a toast for the given resource id.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

suspend fun showToast(controller: DraraTixBaseViewController, resourceId: Int) =
        controller.actionHandler.showToast(resourceId)
