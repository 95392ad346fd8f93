package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class PauseCountdownAction(
    private val controller: DraraTixWebTrafficViewController
) {

    suspend fun execute() {
        DraraTixLog.d("Pausing Countdown Timer (${controller.secondsRemaining})")
        // Only cancels the job; secondsRemaining is left as is for a later resume.
        controller.countdownJob?.cancel()
    }
}
