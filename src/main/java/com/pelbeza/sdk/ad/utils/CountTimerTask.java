/*
 * Runs on CountTimer's timer thread: its first run only reports the time left, and later runs
 * recompute it from the scheduled time, post it and finish the countdown once it reaches zero.
 */
package com.pelbeza.sdk.ad.utils;

import android.os.Message;

import java.util.TimerTask;

final class CountTimerTask extends TimerTask {

    private long baseTime = -1;
    final CountTimer countTimer;

    CountTimerTask(CountTimer timer) {
        super();
        countTimer = timer;
    }

    @Override
    public final void run() {
        if (baseTime < 0) {
            // first tick: derive the start point from the time already elapsed
            baseTime = scheduledExecutionTime() - (countTimer.durationMillis - countTimer.remainingMillis);
            Message message = countTimer.handler.obtainMessage();
            message.what = 10002;
            message.obj = Long.valueOf(countTimer.remainingMillis);
            countTimer.handler.sendMessage(countTimer.handler.obtainMessage(10002, Long.valueOf(countTimer.remainingMillis)));
            return;
        }
        // Example: a duration of 5000 with 2000 left on resume gives baseTime = T − 3000, so the
        // run scheduled at T + 1000 leaves 5000 − 4000 = 1000. Basing this on
        // scheduledExecutionTime rather than the current clock keeps a late run from shifting the
        // count.
        countTimer.remainingMillis = countTimer.durationMillis - (scheduledExecutionTime() - baseTime);
        countTimer.handler.sendMessage(countTimer.handler.obtainMessage(10002, Long.valueOf(countTimer.remainingMillis)));
        if (countTimer.remainingMillis <= 0) {
            countTimer.finish();
        }
    }
}
