/*
 * Plays an ad video from a URI into this TextureView through a MediaPlayer, and reports start,
 * pause, resume, progress, completion and errors to a NativeAdListener and to the ad object. When
 * the texture becomes available, the surface listener wraps it in a Surface and calls prepare if
 * playback is not paused. When the texture is destroyed, it saves the position, tears the player
 * down and frees the Surface, so a later prepare can seek back. prepare builds a fresh player,
 * wires its callbacks, prepares it asynchronously and starts a one-second progress timer. The
 * paused, savedPosition, looping, muted and videoUri fields are shared by these callbacks and the
 * public controls, and video size callbacks drive updateVideoTransform.
 */
package com.pelbeza.sdk.ad.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.NativeAdListener;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class NativeVideoTextureView extends TextureView {
    public static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    public NativeAdListener listener;
    private APIBaseAD ad;
    public MediaPlayer mediaPlayer;
    public APINativeBase nativeAd;
    /**
     * Chooses the aspect-preserving fit in updateVideoTransform; it is set through setNative.
     */
    boolean nativeMode;
    int videoHeight;
    public boolean looping = false;
    /**
     * Playback position in milliseconds, captured on pause or when the texture is destroyed; it is
     * the seek target for resume and for onPrepared.
     */
    int savedPosition = 0;
    /**
     * Makes onVideoComplete fire at most once; nothing in this class sets it back to false.
     */
    private boolean completed = false;
    /**
     * Starts true, so a texture becoming available does not begin playback until loadVideo or
     * resume clears it.
     */
    public boolean paused = true;
    /**
     * When true, pause still stops playback but does not call ad.onVideoPaused.
     */
    private boolean skipped = false;
    public boolean muted = false;
    Surface surface;
    int videoWidth;
    public Uri videoUri;
    int[] progressSteps = new int[]{25, 50, 70, 100};
    /**
     * At most one timer exists at a time, because startProgressTimer cancels the previous one
     * first.
     */
    private Timer progressTimer;

    /**
     * This layout-inflation constructor leaves ad, nativeAd and listener null and sets no surface
     * listener; only the four-argument constructor does those things.
     */
    public NativeVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
    }

    public NativeVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
    }

    /**
     * Stores the ad objects and installs the surface listener that connects the texture's
     * lifecycle to the player.
     */
    public NativeVideoTextureView(Context context, APINativeBase nativeAd, APIBaseAD ad, NativeAdListener listener) {
        super(context);
        this.nativeAd = nativeAd;
        this.listener = listener;
        this.ad = ad;
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                // The Surface wraps the texture, and prepare hands it to setSurface so that frames
                // render into this view.
                NativeVideoTextureView.this.surface = new Surface(surfaceTexture);
                // While paused, preparation waits for resume or loadVideo, which call prepare
                // themselves.
                if (!NativeVideoTextureView.this.paused) {
                    NativeVideoTextureView.this.prepare(NativeVideoTextureView.this.looping);
                }
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                // A change in the view size changes both scale ratios, so the matrix is rebuilt.
                NativeVideoTextureView.this.updateVideoTransform();
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                if (NativeVideoTextureView.this.mediaPlayer != null) {
                    try {
                        // The position is captured before release so that the next prepare's
                        // onPrepared can seek back to it.
                        NativeVideoTextureView.this.savedPosition = NativeVideoTextureView.this.mediaPlayer.getCurrentPosition();
                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + NativeVideoTextureView.this.savedPosition);
                        NativeVideoTextureView.this.mediaPlayer.pause();
                        NativeVideoTextureView.this.mediaPlayer.stop();
                        NativeVideoTextureView.this.mediaPlayer.reset();
                        NativeVideoTextureView.this.mediaPlayer.release();
                        // With the player null, a later resume takes the prepare path instead of
                        // calling start on a released player.
                        NativeVideoTextureView.this.mediaPlayer = null;
                        NativeVideoTextureView.this.stopProgressTimer();
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    }
                }
                if (NativeVideoTextureView.this.surface != null) {
                    NativeVideoTextureView.this.surface.release();
                    NativeVideoTextureView.this.surface = null;
                }
                // Returning true lets the framework release the SurfaceTexture, since no code here
                // keeps using it.
                return true;
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    /**
     * Replaces the current surface listener with one that behaves the same as the one installed by
     * the four-argument constructor.
     */
    private void registerSurfaceListener() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                NativeVideoTextureView.this.surface = new Surface(surfaceTexture);
                if (!NativeVideoTextureView.this.paused) {
                    NativeVideoTextureView.this.prepare(NativeVideoTextureView.this.looping);
                }
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                NativeVideoTextureView.this.updateVideoTransform();
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                if (NativeVideoTextureView.this.mediaPlayer != null) {
                    try {
                        NativeVideoTextureView.this.savedPosition = NativeVideoTextureView.this.mediaPlayer.getCurrentPosition();
                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + NativeVideoTextureView.this.savedPosition);
                        NativeVideoTextureView.this.mediaPlayer.pause();
                        NativeVideoTextureView.this.mediaPlayer.stop();
                        NativeVideoTextureView.this.mediaPlayer.reset();
                        NativeVideoTextureView.this.mediaPlayer.release();
                        NativeVideoTextureView.this.mediaPlayer = null;
                        NativeVideoTextureView.this.stopProgressTimer();
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    }
                }
                if (NativeVideoTextureView.this.surface != null) {
                    NativeVideoTextureView.this.surface.release();
                    NativeVideoTextureView.this.surface = null;
                }
                return true;
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    /**
     * Skips the call when there is no player, and sends any exception to the shared handler
     * instead of letting it propagate.
     */
    private void attachCompletionListener() {
        try {
            if (this.mediaPlayer != null) {
                setCompletionListener();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    private void setCompletionListener() {
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override // android.media.MediaPlayer.OnCompletionListener
            public final void onCompletion(MediaPlayer mediaPlayer) {
                // Completion is ignored while paused or when no listener is set, so pausing
                // suppresses the completion report.
                if (NativeVideoTextureView.this.listener != null && !NativeVideoTextureView.this.paused) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    if (!NativeVideoTextureView.this.completed) {
                        NativeVideoTextureView.this.completed = true;
                        if (NativeVideoTextureView.this.listener != null) {
                            NativeVideoTextureView.this.listener.onVideoComplete(NativeVideoTextureView.this.nativeAd);
                        }
                    }
                }
            }
        });
    }

    /**
     * Cancels any running timer first, so repeated calls (prepare followed by loadVideo, for
     * example) leave a single timer. The first tick runs at once and later ticks every 1000 ms.
     */
    public final void startProgressTimer() {
        stopProgressTimer();
        if (this.progressTimer == null) {
            this.progressTimer = new Timer(StringFog.a(new byte[]{}, new byte[]{}));
            this.progressTimer.schedule(new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public final void run() {
                    // Runs on the Timer's own background thread, not on the UI thread.
                    NativeVideoTextureView.this.reportProgress();
                }
            }, 0L, 1000L);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and the next
     * start creates a new Timer.
     */
    final void stopProgressTimer() {
        if (this.progressTimer != null) {
            try {
                this.progressTimer.cancel();
                this.progressTimer = null;
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
                CoreUtils.handleExceptions(e);
            }
        }
    }

    private void reportProgress() {
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.listener != null) {
                // Integer division gives whole seconds: at 12,800 ms of 30,000 ms, progress is 12,
                // duration is 30, and the remaining time reported is 18.
                int progress = this.mediaPlayer.getCurrentPosition() / 1000;
                int duration = this.mediaPlayer.getDuration() / 1000;
                // Skips the report when the duration is not positive, for example when getDuration
                // returns -1.
                if (duration > 0) {
                    this.listener.onVideoProgress(this.nativeAd, duration, duration - progress);
                    this.ad.onVideoProgress(duration, duration - progress);
                }
            }
        } catch (Throwable e) {
            // Errors from the player's state are logged, and the timer keeps ticking.
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Returns milliseconds, or -1 when there is no player or the call throws.
     */
    public int getDuration() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        return -1;
    }

    /**
     * Returns 0 when there is no player or the call throws, which matches the savedPosition check
     * in onPrepared.
     */
    public int getCurrentPosition() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        return 0;
    }

    public final void release() {
        try {
            // Clearing the video size makes updateVideoTransform do nothing until the next player
            // reports its size.
            this.videoWidth = 0;
            this.videoHeight = 0;
            stopProgressTimer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        // Done outside the try block, so the reference is cleared even if release throws.
        this.mediaPlayer = null;
    }

    /**
     * The message joins what and extra around a separator. Returning false makes MediaPlayer then
     * call the completion listener, which can also report onVideoComplete.
     */
    private void setErrorListener() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override // android.media.MediaPlayer.OnErrorListener
                    public final boolean onError(MediaPlayer mp, int what, int extra) {
                        if (NativeVideoTextureView.this.listener != null) {
                            NativeVideoTextureView.this.listener.onVideoError(NativeVideoTextureView.this.nativeAd, what + StringFog.a(new byte[]{34}, new byte[]{}) + extra);
                            return false;
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    public final void pause() {
        try {
            if (this.mediaPlayer != null) {
                // Saved before pausing so that resume seeks back to the same point.
                this.savedPosition = this.mediaPlayer.getCurrentPosition();
                int duration = this.mediaPlayer.getDuration();
                this.mediaPlayer.pause();
                Log.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + this.savedPosition);
                this.paused = true;
                if (this.listener != null) {
                    // The cast makes the division fractional: 15,000 ms of a 30,000 ms video
                    // reports 0.5.
                    this.listener.onVideoPause(this.nativeAd, (AdViewInfo) null, (double) this.savedPosition / duration);
                }
            }
            // The timer is stopped even when there is no player.
            stopProgressTimer();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        // Runs after the try block, so the ad is told about the pause even if the player calls
        // threw.
        if (!this.skipped) {
            this.ad.onVideoPaused();
        }
    }

    /**
     * With a player, seeks to savedPosition and starts it. Without one, it clears paused and then
     * prepares, so onPrepared starts playback. ad.onVideoResumed is called in both cases.
     */
    public final void resume() {
        try {
            if (this.mediaPlayer != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    // From API 26 the two-argument seekTo is used, and mode 3 is
                    // MediaPlayer.SEEK_CLOSEST, which lands on the exact frame rather than the
                    // nearest sync frame.
                    this.mediaPlayer.seekTo(this.savedPosition, 3);
                } else {
                    this.mediaPlayer.seekTo(this.savedPosition);
                }
                this.mediaPlayer.start();
                this.paused = false;
            } else {
                // Must be cleared before prepare, because onPrepared only starts the player when
                // paused is false.
                this.paused = false;
                prepare(this.looping);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        this.ad.onVideoResumed();
    }

    /**
     * Does nothing without a player, and muted is left unchanged then. prepare calls setMutePlay
     * right after creating a player, so the stored flag is applied at that point.
     */
    public final void mute() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setVolume(0.0f, 0.0f);
                this.muted = true;
            } catch (Exception e) {
                LogUtils.w(TAG, "", e);
                CoreUtils.handleExceptions(e);
            }
        }
    }

    public final void unmute() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setVolume(1.0f, 1.0f);
                this.muted = false;
            } catch (Exception e) {
                LogUtils.w(TAG, "", e);
                CoreUtils.handleExceptions(e);
            }
        }
    }

    /**
     * Any existing player is released first. The new player gets its mute state, looping flag and
     * error and completion callbacks before setDataSource. prepareAsync returns at once, and
     * onPrepared decides later whether to start.
     */
    public final void prepare(boolean looping) {
        if (this.mediaPlayer != null) {
            release();
        }
        this.mediaPlayer = new MediaPlayer();
        // Applies the stored muted flag to the new player, because mute and unmute only act when a
        // player exists.
        setMutePlay(this.muted);
        this.mediaPlayer.setLooping(looping);
        setErrorListener();
        attachCompletionListener();
        try {
            this.mediaPlayer.setDataSource(getContext(), this.videoUri);
        } catch (IOException e) {
            LogUtils.w(TAG, e.toString());
            if (this.listener != null) {
                this.listener.onVideoError(this.nativeAd, e.getMessage());
            }
        }
        // This is null if the texture has not become available yet; onSurfaceTextureAvailable then
        // calls prepare again once it has a Surface.
        this.mediaPlayer.setSurface(this.surface);
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public final void onPrepared(MediaPlayer mediaPlayer) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                // If pause ran during the asynchronous prepare, the player stays prepared but is
                // not started.
                if (!mediaPlayer.isPlaying() && !NativeVideoTextureView.this.paused) {
                    // A position of 0 means there is nothing to restore, so the seek is skipped.
                    if (NativeVideoTextureView.this.savedPosition != 0) {
                        Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + NativeVideoTextureView.this.savedPosition);
                        mediaPlayer.seekTo(NativeVideoTextureView.this.savedPosition);
                    }
                    mediaPlayer.start();
                    if (NativeVideoTextureView.this.listener != null) {
                        NativeVideoTextureView.this.listener.onVideoStart(NativeVideoTextureView.this.nativeAd, (AdViewInfo) null);
                        NativeVideoTextureView.this.ad.onVideoStarted();
                    }
                }
            }
        });
        // Installs the same completion behaviour that attachCompletionListener already set,
        // replacing that listener.
        setCompletionListener();
        try {
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
        // Video size callbacks feed updateVideoTransform, which needs nonzero dimensions before it
        // changes anything.
        this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
            public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                NativeVideoTextureView.this.videoWidth = width;
                NativeVideoTextureView.this.videoHeight = height;
                NativeVideoTextureView.this.updateVideoTransform();
            }
        });
        // The timer starts before playback begins; reportProgress skips ticks while the player is
        // not playing.
        startProgressTimer();
    }

    /**
     * Three cases. For the same URI with a live player, the player is kept, mute and looping are
     * reapplied, and it resumes if stopped. For a different URI, the player is released and
     * re-prepared. With no player, prepare is called. The URI, looping flag and timer are then
     * updated in every case.
     */
    private void loadVideo(Uri uri, boolean looping) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + uri + StringFog.a(new byte[]{}, new byte[]{}) + looping);
        // Cleared first so that resume, or onPrepared after prepare, actually starts playback.
        this.paused = false;
        if (this.mediaPlayer != null) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            if (this.videoUri.equals(uri)) {
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                setMutePlay(this.muted);
                // If the player is already playing, only the looping flag changes and no resume
                // event is sent.
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.setLooping(looping);
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                } else {
                    this.mediaPlayer.setLooping(looping);
                    resume();
                    if (this.listener != null) {
                        // Read after resume has sought to savedPosition, so it reports that
                        // position in milliseconds.
                        double thisTime = getCurrentPosition();
                        this.listener.onVideoResume(this.nativeAd, null, thisTime);
                    }
                }
            } else {
                this.videoUri = uri;
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                release();
                prepare(looping);
            }
        } else {
            this.videoUri = uri;
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            prepare(looping);
        }
        this.videoUri = uri;
        this.looping = looping;
        startProgressTimer();
    }

    // Maps the video frame onto the view, fitting or stretching it by mode and orientation.
    private void updateVideoTransform() {
        int width = getWidth();
        int height = getHeight();
        // Nothing is applied until both the view and the video report nonzero sizes.
        if (width != 0 && height != 0 && this.videoWidth != 0 && this.videoHeight != 0) {
            int videoWidth = this.videoWidth;
            int videoHeight = this.videoHeight;
            // These are the view-to-video ratios, for example 1080/1280 = 0.84375 wide and 608/720
            // ≈ 0.844 high.
            float wr = (float) getWidth() / (float) videoWidth;
            float hr = (float) getHeight() / (float) videoHeight;
            Matrix matrix = new Matrix();
            // Because binary minus binds tighter than >>, this halves the size difference. For a
            // 1280x720 video in a 1080x608 view, it translates by (-100, -56), centering the
            // frame.
            matrix.preTranslate(getWidth() - videoWidth >> 1, getHeight() - videoHeight >> 1);
            // TextureView stretches the buffer to fill the view, so this pre-scale undoes that
            // stretch first. The frame then sits at its native 1280x720 size before the centering
            // and the post-scale.
            matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
            // Native mode scales uniformly by the smaller ratio, which fits the whole frame inside
            // the view. In the example, wr < hr, so the frame becomes 1080x607.5, centered.
            if (this.nativeMode) {
                if (wr >= hr) {
                    matrix.postScale(hr, hr, getWidth() >> 1, getHeight() >> 1);
                } else {
                    matrix.postScale(wr, wr, getWidth() >> 1, getHeight() >> 1);
                }
            } else if (CoreUtils.isActivityPortrait(APCore.getContext())) {
                matrix.postScale(wr, hr, getWidth() >> 1, getHeight() >> 1);
            } else if (videoWidth >= videoHeight) {
                matrix.postScale(wr, hr, getWidth() >> 1, getHeight() >> 1);
            } else if (wr >= hr) {
                matrix.postScale(hr, hr, getWidth() >> 1, getHeight() >> 1);
            } else {
                matrix.postScale(wr, wr, getWidth() >> 1, getHeight() >> 1);
            }
            setTransform(matrix);
            // postInvalidate queues a redraw so that the new transform is shown.
            postInvalidate();
        }
    }

    /**
     * This only decides whether pause notifies the ad.
     */
    public void setSkipStatus(boolean skipStatus) {
        this.skipped = skipStatus;
    }

    public void setNative(boolean nativeMode) {
        this.nativeMode = nativeMode;
    }

    /**
     * Has no effect without a player, since mute and unmute both check for one first.
     */
    public void setMutePlay(boolean mute) {
        LogUtils.v(TAG, StringFog.a(new byte[]{}, new byte[]{}) + mute);
        if (mute) {
            mute();
        } else {
            unmute();
        }
    }
}
