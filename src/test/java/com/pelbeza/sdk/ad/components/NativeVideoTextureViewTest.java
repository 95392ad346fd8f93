/*
 * Plays a 15 s video in NativeVideoTextureView through Robolectric's ShadowMediaPlayer and checks
 * the listener's start, countdown and pause events, then a restart after resume. ShadowMediaPlayer
 * plays only sources registered with addMediaInfo, so the file URI is registered with its duration
 * before the view uses it. The view's videoUri and paused fields are set directly before prepare.
 * Events go into a CopyOnWriteArrayList, so the test thread can read them while callbacks add to
 * them.
 */
package com.pelbeza.sdk.ad.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.NativeAdListener;
import com.pelbeza.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** P9: the own-API video view plays its video and reports the start, a countdown of the seconds left and
 * the share played when paused. */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoTextureViewTest {

    @Test
    public void playsAndCountsDown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APCore.setContext(activity.getApplication());
        Uri video = Uri.fromFile(new File(activity.getCacheDir(), "ad.mp4"));
        // MediaInfo takes the duration and the preparation delay in milliseconds: 15000 ms of
        // video, prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), new ShadowMediaPlayer.MediaInfo(15000, 0));
        final List<String> events = new CopyOnWriteArrayList<>();
        APIBaseAD ad = new APIBaseAD();
        NativeVideoTextureView view = new NativeVideoTextureView(activity, null, ad, new NativeAdListener() {
            @Override
            public void onVideoStart(APINativeBase nativeBase, AdViewInfo info) {
                events.add("start");
            }

            @Override
            public void onVideoProgress(APINativeBase nativeBase, int duration, int left) {
                events.add(duration + "s, " + left + " left");
            }

            @Override
            public void onVideoPause(APINativeBase nativeBase, AdViewInfo info, double progress) {
                events.add("paused at " + progress);
            }
        });
        view.videoUri = video;
        view.paused = false;

        view.prepare(false);
        ShadowLooper.idleMainLooper();
        // Advances the main looper clock by 5 s. With 15 s in all, 10 s are left, which is the
        // "15s, 10 left" progress event awaited below.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Waits at most 30 times 100 ms, 3 s, for that event. The assertion below names all events
        // if it never came.
        for (int i = 0; i < 30 && !events.contains("15s, 10 left"); i++) {
            Thread.sleep(100);
        }
        view.pause();
        view.release();

        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.contains("15s, 10 left"));
        // The duration is stored in whole seconds: 15000 ms becomes 15.
        assertEquals(15, ad.videoDuration);
        String paused = events.get(events.size() - 1);
        // The pause reports the share played as a fraction. About 5 of 15 s gives roughly 0.33, so
        // the test asks only for a nonzero value below one.
        assertTrue(paused, paused.startsWith("paused at 0.") && !paused.equals("paused at 0.0"));

        // Resuming after release is expected to start playback again, which gives the second
        // "start" counted below.
        view.resume();
        ShadowLooper.idleMainLooper();
        view.release();
        assertEquals(2, Collections.frequency(events, "start"));
    }
}
