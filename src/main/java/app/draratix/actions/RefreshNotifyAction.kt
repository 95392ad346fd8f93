/*
 * Asks the controller's notifier to refresh; nothing else is touched.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

internal class RefreshNotifyAction(
    private val controller: DraraTixBaseViewController
) {

    suspend fun execute() {
        controller.notifier.refresh()
    }
}
