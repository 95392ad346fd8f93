/*
 * Forwards an activity result to the controller's activity result handler. It passes the
 * application context, the request code, the result code, the optional data and the controller
 * itself.
 */
package app.draratix.actions

import android.content.Context
import android.content.Intent
import com.draratix.android.sdk.activity.DraraTixBaseViewController

class HandleActivityResultContinuation(
    val controller: DraraTixBaseViewController,
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
) {
    suspend fun run() {
        val context: Context = controller.activity.applicationContext
        controller.activityResultHandler.handleActivityResult(
            context,
            requestCode,
            resultCode,
            data,
            controller
        )
    }
}
