/*
 * Counts secondsRemaining down once per second while the given scope stays active. It refreshes
 * the timer view on each tick and tells the view model when the count reaches zero. Example:
 * starting from 2, after one second it shows 1; after two seconds it calls onTimerFinished and
 * returns.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun runCountdownTimer(controller: DraraTixWebTrafficViewController, scope: CoroutineScope) {
    with(controller) {
        if (secondsRemaining <= 0) return

        delay(1000)

        while (scope.isActive) {
            secondsRemaining -= 1
            if (secondsRemaining <= 0) {
                DraraTixLog.d("CountDownTimer fired!")
                viewModel.onTimerFinished()
            } else {
                DraraTixLog.d("updateTimerView")
                updateTimerView()
            }
            if (secondsRemaining <= 0) return
            delay(1000)
        }
    }
}
