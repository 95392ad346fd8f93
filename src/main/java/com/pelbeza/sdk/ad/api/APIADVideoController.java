/*
 * Builds a VideoView inside a FrameLayout once and drives it through the IDLE, PLAYING, PAUSED and
 * END states. It forwards start, pause, resume, progress, completion, skip and error events to a
 * NativeAdListener. createVideoView must run before play or pause do anything, and the video's
 * file path must already be on the ad. While the video plays, a tick on the main thread stores the
 * seconds on the ad every second and reports them to the callback. Pausing or reaching the end
 * stops the tick.
 */
package com.pelbeza.sdk.ad.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.NativeAdListener;
import com.pelbeza.sdk.ad.utils.MistakeClickMonitor;

/** Plays an own-API ad's downloaded video in a VideoView and tells the ad's video callback what happens. */
public class APIADVideoController extends APNativeVideoController {
    public interface CloseListener {
        void onClose();
    }

    /**
     * play moves IDLE or PAUSED to PLAYING, pause moves PLAYING to PAUSED, and completion moves
     * any state to END. END is final, because play refuses to start once it is reached.
     */
    public enum ViewState {IDLE, PLAYING, PAUSED, END}

    public static class TrackInfo {
        /**
         * When this is set at the end of the video, updateViewState also reports onSkip.
         */
        public boolean skipped;

        public void setSkipStatus(boolean skipped) {
            this.skipped = skipped;
        }
    }

    public static class Player {
        public final TrackInfo trackInfo = new TrackInfo();
    }

    public CloseListener closeListener;
    public MistakeClickMonitor mistakeClickMonitor;
    public final Player player = new Player();
    public ViewState viewState = ViewState.IDLE;

    private final APINativeCommon nativeAd;
    private final APIAD ad;
    private final String slotId;
    private final Context context;
    private final NativeAdListener callback;
    /**
     * The tick runs on the main looper, which is the thread where the VideoView is touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout container;
    private VideoView videoView;
    /**
     * This is only set once the video is prepared. Until then mute and unmute just record the
     * choice, and it is applied on prepare.
     */
    private MediaPlayer mediaPlayer;
    private boolean muted;

    public APIADVideoController(APINativeCommon nativeAd, APIAD ad, String slotId, Context context, NativeAdListener callback) {
        this.nativeAd = nativeAd;
        this.ad = ad;
        this.slotId = slotId;
        this.context = context;
        this.callback = callback;
    }

    public View createView(int width, int height) {
        return createVideoView(width, height);
    }

    public View createVideoView(int width, int height) {
        // The view is built only once. Later calls detach the container from its old parent and
        // return it, ignoring the new width and height.
        if (container != null) {
            if (container.getParent() != null) ((ViewGroup) container.getParent()).removeView(container);
            return container;
        }
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        videoView = new VideoView(context);
        // The path is the ad's videoPath, which the download callbacks set, so the video must
        // already be downloaded.
        videoView.setVideoPath(ad.getVideoPath());
        videoView.setOnPreparedListener(mp -> {
            // The player is stored so that later mute and unmute calls can reach it, and the mute
            // choice made before preparation is applied now.
            mediaPlayer = mp;
            applyVolume();
        });
        videoView.setOnCompletionListener(mp -> {
            // The END state is set before updateViewState, because that method stops playback and
            // hides the view only in END.
            viewState = ViewState.END;
            updateViewState();
            callback.onVideoComplete(nativeAd);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            callback.onVideoError(nativeAd, what + "/" + extra);
            // Returning true marks the error as handled, so the VideoView does not show its own
            // error dialog.
            return true;
        });
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The click handler goes on the VideoView itself, so a tap on the video runs the ad's
        // click tracking and opens the landing page.
        ad.bindViews(container, videoView);
        return container;
    }

    @Override
    public View getVideoView() {
        // When no view exists yet, one is built to fill its parent.
        return container != null ? container : createVideoView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void play(boolean isFromUser) {
        if (videoView == null || viewState == ViewState.END) return;
        // The resume check is read before the state changes to PLAYING. It decides between
        // onVideoResume, which carries the current position, and onVideoStart.
        boolean resumed = viewState == ViewState.PAUSED;
        videoView.start();
        viewState = ViewState.PLAYING;
        if (resumed) {
            callback.onVideoResume(nativeAd, null, position());
        } else {
            callback.onVideoStart(nativeAd, null);
        }
        handler.post(progressTick);
    }

    @Override
    public void pause() {
        // pause does nothing unless the video is playing, so repeated pauses report only once.
        if (videoView == null || viewState != ViewState.PLAYING) return;
        videoView.pause();
        viewState = ViewState.PAUSED;
        handler.removeCallbacks(progressTick);
        callback.onVideoPause(nativeAd, null, position());
    }

    @Override
    public void mute() {
        muted = true;
        applyVolume();
    }

    @Override
    public void unmute() {
        muted = false;
        applyVolume();
    }

    /** Shows the view for the state: at the end the video stops and its view goes. */
    public void updateViewState() {
        // The end state is only acted on once the view exists. The tick stops, playback stops, and
        // the view is hidden before the skip is reported.
        if (viewState == ViewState.END && videoView != null) {
            handler.removeCallbacks(progressTick);
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            if (player.trackInfo.skipped) callback.onSkip(nativeAd);
        }
    }

    /**
     * Returns the played fraction from 0 to 1. For example, 15000 ms of 30000 ms gives 0.5. Before
     * the video is prepared the duration is not positive, so the result is 0.
     */
    private double position() {
        int duration = videoView.getDuration();
        return duration <= 0 ? 0 : (double) videoView.getCurrentPosition() / duration;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // This check ends the repeating chain once the video is paused or ended, even if a
            // tick is already queued.
            if (viewState != ViewState.PLAYING) return;
            // Whole seconds are counted with integer division. For example, a duration of 30500 ms
            // and a position of 12800 ms give 30 seconds in all and 30 - 12 = 18 remaining.
            // Math.max keeps both values at 0 or above.
            int duration = Math.max(0, videoView.getDuration() / 1000);
            int remaining = Math.max(0, duration - videoView.getCurrentPosition() / 1000);
            ad.onVideoProgress(duration, remaining);
            callback.onVideoProgress(nativeAd, duration, remaining);
            // The tick posts itself again every 1000 ms while the video is playing.
            handler.postDelayed(this, 1000);
        }
    };
}
