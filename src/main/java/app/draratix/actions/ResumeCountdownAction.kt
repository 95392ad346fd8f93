/*
 * Logs, then restarts the web-traffic countdown by handing the controller's own secondsRemaining
 * back to resumeCountdown, the counterpart of PauseCountdownAction, which only cancels
 * countdownJob.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class ResumeCountdownAction(
    private val controller: DraraTixWebTrafficViewController
) {

    suspend fun execute() {
        with(controller) {
            DraraTixLog.d("Resuming Countdown Timer ($secondsRemaining)")
            // Continues from secondsRemaining, which pausing leaves untouched.
            resumeCountdown(secondsRemaining)
        }
    }
}
