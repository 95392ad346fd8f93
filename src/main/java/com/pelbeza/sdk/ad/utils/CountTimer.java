/*
 * A pausable countdown: resume starts a java.util.Timer whose CountTimerTask works out the time
 * left once a second and posts it to a main-thread Handler, which calls the Listener. The task
 * reads and writes durationMillis and remainingMillis on this object, so pause keeps
 * remainingMillis and the next resume carries on from it. finish stops the timer and posts
 * onFinish once; after that resume does nothing.
 */
package com.pelbeza.sdk.ad.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

/** A countdown that ticks on the main thread about every second; pause keeps the time left. */
public class CountTimer {
    public enum TimerState {RUNNING, PAUSED, FINISHED}

    public interface Listener {
        void onTick(long millisLeft);

        void onFinish();
    }

    private static final int MSG_TICK = 10002;
    private static final int MSG_FINISH = 10003;

    public Timer countDownTimer;
    public TimerState state;
    final long durationMillis;
    long remainingMillis;
    final Handler handler;

    public CountTimer(long durationMillis, Listener listener) {
        this.durationMillis = durationMillis;
        this.remainingMillis = durationMillis;
        // A tick is dropped unless the state is still RUNNING when the message arrives, so a tick
        // queued just before pause or stop is not delivered; finish messages always are.
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_TICK && state == TimerState.RUNNING) {
                listener.onTick(Math.max(0, (Long) msg.obj));
            } else if (msg.what == MSG_FINISH) {
                listener.onFinish();
            }
            return true;
        });
    }

    public void resume() {
        // state starts as null, which passes this check, so the first resume starts the countdown.
        if (state == TimerState.RUNNING || state == TimerState.FINISHED) {
            return;
        }
        state = TimerState.RUNNING;
        // A cancelled Timer cannot be scheduled again, so each resume makes a new Timer with a new
        // task.
        countDownTimer = new Timer();
        countDownTimer.scheduleAtFixedRate(new CountTimerTask(this), 0, 1000);
    }

    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        state = TimerState.PAUSED;
    }

    public boolean isPaused() {
        return state == TimerState.PAUSED;
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        state = TimerState.FINISHED;
    }

    void finish() {
        if (state == TimerState.FINISHED) {
            return;
        }
        stop();
        handler.sendEmptyMessage(MSG_FINISH);
    }
}
