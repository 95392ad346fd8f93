/*
 * Detects main-thread stalls by posting a delayed message to the main looper and measuring how
 * late it arrives. Calling start checks the settings and begins the cycle, and each message that
 * arrives in time schedules the next one. The first message late by more than the allowed lag sets
 * a one-shot flag, calls the registered listeners, clears them and ends the cycle. All state is
 * static and shared, and listeners can only be registered after start and before a stall is
 * detected.
 */
package com.pelbeza.sdk.tick.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class ANRWatcher {

   private final static String TAG = StringFog.a((new byte[]{}), (new byte[]{}));

    private final static int MSG_ANR_CHECK = 0;
    /**
     * Written by whichever thread calls sendCheckMsg: the caller of start first, then the main
     * thread.
     */
    private static long msgSendTime;
    private static long sendInterval;
    private static long lagAllowTime;
    private static long lagTimeDetected;

    private static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Never reset, so after one detection no listener is added and start does nothing.
     */
    private static final AtomicBoolean detected = new AtomicBoolean(false);
    private static final Set<AnrListener> anrWatchers = new HashSet<>();

    private static Handler uiHandler;

    public static synchronized void unwatch(final AnrListener listener) {
        if (listener != null) {
            anrWatchers.remove(listener);
        }
    }

    /**
     * Returns true whenever started, even when the listener is not added because it is null or a
     * stall was already detected.
     */
    public static synchronized boolean watch(final AnrListener listener) {
        if (!started.get()) {
            LogUtils.i(TAG, StringFog.a((new byte[]{}), (new byte[]{})));
            return false;
        } else {
            if (!detected.get() && listener != null) {
                anrWatchers.add(listener);
            }
            return true;
        }
    }

    /**
     * Clearing after the loop means each registered listener is called at most once.
     */
    private static synchronized void notifyAllWatchers() {
        for (final AnrListener watcher : anrWatchers) {
            watcher.onAnr();
        }
        anrWatchers.clear();
    }

    private static void doStart() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(@NonNull final Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.what == MSG_ANR_CHECK) {
                    try {
                        final long timeNow = System.currentTimeMillis();
                        // Time by which the delayed check message arrived later than scheduled.
                        final long lag = timeNow - msgSendTime - sendInterval;

                        // Example: with an interval of 1000 ms, a send at t=0 and arrival at
                        // t=1600, lag is 600; an allowance of 500 counts as a stall, while 800
                        // reschedules.
                        if (lag > lagAllowTime) {
                            lagTimeDetected = lag;
                            LogUtils.i(StringFog.a((new byte[]{}), (new byte[]{})), StringFog.a((new byte[]{}), (new byte[]{})) + lag + StringFog.a((new byte[]{}), (new byte[]{})) + lagAllowTime);
                            LogUtils.i(StringFog.a((new byte[]{}), (new byte[]{})), StringFog.a((new byte[]{}), (new byte[]{})) + anrWatchers.size());
                            if (detected.compareAndSet(false, true)) {
                                notifyAllWatchers();
                            }
                            // Dropping the handler ends the cycle, since no further check message
                            // is posted.
                            uiHandler = null;

                        } else {
                            sendCheckMsg();
                        }
                    } catch (final Throwable t) {
                        LogUtils.w(StringFog.a((new byte[]{}), (new byte[]{})), StringFog.a((new byte[]{}), (new byte[]{}))
                                , t);
                    }
                }
            }
        };
        sendCheckMsg();
    }

    private static void sendCheckMsg() {
        uiHandler.sendEmptyMessageDelayed(MSG_ANR_CHECK, sendInterval);
        msgSendTime = System.currentTimeMillis();
    }

    public static void start(final long sendInt,final long lagTime) {

        // The compare-and-set lets only the first caller proceed.
        if (!started.compareAndSet(false, true) || detected.get()) return;

        LogUtils.i(TAG, StringFog.a((new byte[]{}), (new byte[]{})) + sendInt + StringFog.a((new byte[]{}), (new byte[]{})) + lagTime);
        if (sendInt <= 0 || lagTime <= 0) {
            LogUtils.i(TAG, StringFog.a((new byte[]{}), (new byte[]{})));
            // Clearing the flag lets a later call retry with valid values.
            started.set(false);
            return;
        }

        if (uiHandler == null) {
            sendInterval = sendInt;
            lagAllowTime = lagTime;
            doStart();
        }

    }


    /**
     * onAnr runs on the main thread, from the check handler.
     */
    public interface AnrListener {
        void onAnr();
    }
    
}
