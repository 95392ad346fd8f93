/*
 * Starts a countdown coroutine on the controller unless one is already running.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StartCountdownAction (
        private val scope: CoroutineScope,
        private val countdownSeconds: Int,
        private val controller: DraraTixWebTrafficViewController
) {
    /**
     * Starts the countdown timer.
     */
    fun run() {
        // This is logged on every call, even when no timer starts.
        DraraTixLog.d("Starting Countdown Timer ($countdownSeconds)")
        val countdownTimerCoroutine = controller.countdownJob

        // A running job is left alone, so calling run(10) mid-countdown changes neither
        // secondsRemaining nor the timer.
        if (countdownTimerCoroutine == null || countdownTimerCoroutine.isCompleted) {
            DraraTixLog.d("Starting count down timer")
            // Set before launching, so the timer starts from the full count.
            controller.secondsRemaining = countdownSeconds
            // Storing the job lets later calls detect a countdown still in progress.
            controller.countdownJob = scope.launch {
                runCountdownTimer(controller, this)
            }
        }
    }
}
