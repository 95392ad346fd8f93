/*
 * Full-screen activity that plays a video ad handed over through the static pendingAd field and
 * lays out its companion views. start stores the ad and launches the activity; onCreate reads the
 * ad, wraps its listener, builds the video and template views, starts playback and schedules the
 * skip button. Player events reach this screen through the wrapped listener: progress updates the
 * countdown, completion hides the overlay controls and errors close the screen. onDestroy hands
 * the original listener back to the ad and clears pendingAd, so each launch needs a fresh call to
 * start.
 */
package com.pelbeza.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.api.APIADVideoController;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.api.binder.AdViewBinder;
import com.pelbeza.sdk.ad.template.PortraitLayoutBuilder;
import com.pelbeza.sdk.ad.template.SquareLayoutBuilder;
import com.pelbeza.sdk.ad.template.VideoLayoutBuilder;
import com.pelbeza.sdk.ad.template.WideLayoutBuilder;
import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.ad.nativ.AdPlayabilityChecker;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.NativeAdListener;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.ad.utils.MistakeClickMonitor;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.ViewUtils;
import com.safedk.android.utils.Logger;

public class APIVideoADActivity extends Activity {

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Static handoff slot written by start before the activity launches and read in onCreate;
     * onDestroy sets it back to null, so a second launch without start finds null and finishes at
     * once.
     */
    static APINativeBase pendingAd;
    public static final String EXTRA_SHOW_SKIP = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_AD_ID = StringFog.a(new byte[]{}, new byte[]{});
    private static final int MSG_SHOW_SKIP = 1;
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_PLACEMENT_ID = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_MUTED = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Ad-mark view created in findViews and added on top of the video; hideViews removes it again.
     */
    View overlayView;
    /**
     * The ad's listener before this screen wrapped it; every wrapper callback forwards here first,
     * and onDestroy puts it back on the ad.
     */
    NativeAdListener previousListener;
    /**
     * Current mute state, seeded from the intent and flipped by the mute button; it decides both
     * the icon and the controller call.
     */
    boolean muted = false;

    /**
     * Set in onPause so that onResume restarts playback only after a real pause, not on the first
     * resume that follows onCreate, which has already started the video.
     */
    private boolean paused = false;

    private ViewGroup backgroundContainer;
    private ViewGroup contentContainer;
    ViewGroup videoContainer;
    ViewGroup portraitContainer;
    ViewGroup landscapeContainer;
    ViewGroup endCardContainer;

    private ViewGroup footerContainer;

    TextView countdownText;

    TextView skipButton;
    ImageView muteButton;
    ImageView closeButton;

    APIADVideoController videoController;
    APIBaseAD baseAd;

    private boolean skipEnabled;
    private String placementId;
    private String adId;

    // Shows the skip button once the delayed message arrives.
    private Handler skipHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == MSG_SHOW_SKIP){
                showSkipButton();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen status is applied before super.onCreate and setContentView so that the
        // window flags are in place when the layout is attached.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        // Without a pending ad there is nothing to show, so the screen closes before any view or
        // controller is touched.
        if (pendingAd == null) {
            Log.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            finish();
            return;
        }

        baseAd = (APIBaseAD) pendingAd.getBaseAd();
        // The order matters: the intent extras supply placementId and adId for the mistake-click
        // monitor built in setupVideo, views must exist before setupVideo fills them, the listener
        // is wrapped before playback starts, and updateMuteIcon needs the controller that
        // setupVideo creates.
        readIntentExtras();
        findViews();
        hookAdListener();
        setupVideo();
        bindClickListeners();
        scheduleSkip();
        updateMuteIcon();
    }

    private void readIntentExtras() {
        if (getIntent() == null) {
            finish();
        }
        // The defaults apply when an extra is absent: no skip button and sound on.
        skipEnabled = getIntent().getBooleanExtra(EXTRA_SHOW_SKIP, false);
        placementId = getIntent().getStringExtra(EXTRA_PLACEMENT_ID);
        adId = getIntent().getStringExtra(EXTRA_AD_ID);
        muted = getIntent().getBooleanExtra(EXTRA_MUTED, false);
    }

    private void findViews() {
        backgroundContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        contentContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        videoContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        portraitContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        endCardContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        footerContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        landscapeContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        countdownText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        skipButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        muteButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // The false argument gives the mark view used over the video; showLandscapeAd builds a
        // second mark view for the footer.
        overlayView = APAdUIHelper.createDefaultAdMarkView(false);
    }

    // Wraps the ad's listener so that this screen reacts to the same events.
    private void hookAdListener() {
        previousListener = pendingAd.adListener;
        // The ad's adListener is replaced in place, so events raised by the ad's code arrive here
        // until onDestroy restores the previous listener.
        pendingAd.adListener = new NativeAdListener() {
            @Override
            public final void onVideoClick(APINativeBase nativeBase, AdViewInfo adViewInfo, double x) {
                if (previousListener != null) previousListener.onVideoClick(nativeBase, adViewInfo, x);
            }

            @Override
            public final void onVideoImpression(APINativeBase nativeBase, AdViewInfo adViewInfo, double x) {
                if (previousListener != null) previousListener.onVideoImpression(nativeBase, adViewInfo, x);
            }

            @Override
            public final void onVideoComplete(APINativeBase nativeBase) {
                if (previousListener != null) previousListener.onVideoComplete(nativeBase);
                // When the video completes, the countdown, buttons and companion containers are
                // hidden.
                hideViews();
            }

            @Override
            public final void onAdClose(APINativeBase nativeBase) {
                if (previousListener != null) previousListener.onAdClose(nativeBase);
            }

            @Override
            public final void onAdClick(APINativeBase nativeBase, AdViewInfo adViewInfo) {
                if (previousListener != null) previousListener.onAdClick(nativeBase, adViewInfo);
            }

            @Override
            public final void onAdError(APINativeBase nativeBase, String s) {
                if (previousListener != null) previousListener.onAdError(nativeBase, s);
                // An ad error ends the screen after the original listener has been told.
                finish();
            }

            @Override
            public final void onVideoProgress(APINativeBase nativeBase, int adCountType, int countdown) {
                if (previousListener != null) {
                    previousListener.onVideoProgress(nativeBase, adCountType, countdown);
                }
                // The countdown value is also shown on this screen; postCountdown moves the update
                // to the UI thread.
                postCountdown(countdown);
            }

            @Override
            public final void onSkip(APINativeBase nativeBase) {
                if (previousListener != null) {
                    previousListener.onSkip(nativeBase);
                }
            }
        };
    }

    private void setupVideo() {
        videoController = (APIADVideoController) pendingAd.getVideoController();
        // The layout math fits the video to the screen width. Example: a 1280x720 video on a
        // 1080-wide, 2160-tall screen gives scale 0.84375, scaled height round(607.5) = 608,
        // remaining space 1552 and a height ratio of about 0.39.
        int videoSize[] = DensityUtils.parseSize(this.baseAd.getVideoSize());
        int screenHeight = CoreUtils.getAppScreenHeight(this);
        int screenWidth = CoreUtils.getScreenWidth(this);

        float scaleFactor = (float) screenWidth / videoSize[0];
        int scaledVideoHeight = Math.round(videoSize[1] * scaleFactor);
        float remainingSpace = screenHeight - scaledVideoHeight;

        AdLayoutParams params = new AdLayoutParams(baseAd.getTitle(), baseAd.getDescription(), baseAd.getIconUrl(), baseAd.getImageUrl(), baseAd.width, baseAd.height, baseAd.getActionText(), baseAd.getAppName(), baseAd.getPackageName(), baseAd.getVideoUrl());

        params.landingUrl = baseAd.getLandingUrl();
        AdPlayabilityChecker checker = new AdPlayabilityChecker(params);
        // The ratio is computed in double; if the remaining space is 0 it is Infinity, and if the
        // video is taller than the screen it is negative, and both cases fall through to the last
        // template branch.
        float heightRatio = (float) (scaledVideoHeight * 1.0 / remainingSpace);

        // -16777216 is the ARGB int for opaque black.
        backgroundContainer.setBackgroundColor(-16777216);

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        contentParams.gravity = Gravity.TOP;
        contentContainer.setLayoutParams(contentParams);

        // The ad binds both template containers; only the branch chosen below gets content.
        baseAd.bindViews(landscapeContainer, landscapeContainer);
        baseAd.bindViews(portraitContainer, portraitContainer);

        boolean useLandscapeVideoMode = checker.check();

        if (useLandscapeVideoMode){
            if (CoreUtils.isActivityPortrait(this)) {
                // The template is picked from the ratio of the video height to the space left below it.
                if (heightRatio >= 0.0f && heightRatio < 0.8) {
                    PortraitLayoutBuilder portraitLayoutBuilder = new PortraitLayoutBuilder(this, params);
                    showPortraitAd(scaledVideoHeight, (int) remainingSpace, portraitLayoutBuilder.build(portraitContainer), params);
                } else if (heightRatio >= 0.8 && heightRatio < 1.5) {
                    SquareLayoutBuilder squareLayoutBuilder = new SquareLayoutBuilder(this, params);
                    showPortraitAd(scaledVideoHeight, (int) remainingSpace, squareLayoutBuilder.build(portraitContainer), params);
                } else if (heightRatio >= 1.5 && heightRatio < 2.6) {
                    WideLayoutBuilder wideLayoutBuilder = new WideLayoutBuilder(this, params);
                    showPortraitAd(scaledVideoHeight, (int) remainingSpace, wideLayoutBuilder.build(portraitContainer), params);
                } else {
                    VideoLayoutBuilder videoLayoutBuilder = new VideoLayoutBuilder(this, params);
                    showLandscapeAd(videoLayoutBuilder.build(landscapeContainer), params);
                }
            } else {
                // In landscape orientation the height ratio is not used and the full video layout
                // is always used.
                VideoLayoutBuilder videoLayoutBuilder = new VideoLayoutBuilder(this, params);
                showLandscapeAd(videoLayoutBuilder.build(landscapeContainer), params);
            }
        } else {
            // The video view takes the full screen height when the video is narrower in aspect
            // than the screen, and the width-fitted height otherwise. Example: 1280x720 (1.78)
            // against 1080x2160 (0.5) uses 608, while 540x1920 (0.28) uses 2160.
            int viewHeight = (((float)videoSize[0] / videoSize[1]) < ((float)screenWidth/screenHeight) ?
                    screenHeight :
                    scaledVideoHeight);

            ViewGroup videoView = (ViewGroup) videoController.createVideoView(screenWidth, viewHeight);

            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            videoParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(videoParams);

            videoContainer.addView(videoView);
            videoContainer.addView(overlayView, APAdUIHelper.getDefaultMarkLayoutParams());
            // The video container is stretched to fill its parent so that the centered video view
            // sits in the middle of the screen.
            videoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdViewBinder.bind(this, videoContainer, false, params);
        }

        // Playback starts here, after a layout branch has added the controller's video view.
        videoController.play(false);

        // The controller's close action reports the close to the ad before the activity finishes.
        videoController.closeListener = new APIADVideoController.CloseListener() {

            @Override
            public final void onClose() {
                baseAd.reportClose();
                finish();
            }
        };

        // A click that the monitor treats as a mistake, keyed by placement and ad id, closes the
        // ad the same way as the close action.
        videoController.mistakeClickMonitor = new MistakeClickMonitor(placementId, adId, new MistakeClickMonitor.MistakeClickListener() {

            @Override
            public final void onMistakeClick(AdViewInfo adViewInfo) {
                baseAd.reportClose();
                finish();
            }
        });
    }

    private void bindClickListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipping marks the tracking info as skipped and notifies the original listener
                // directly; the wrapper's onSkip is not involved. It then pauses, forces the
                // controller into its END view state and hides the overlay controls.
                videoController.player.trackInfo.setSkipStatus(true);
                if (previousListener != null) previousListener.onSkip(pendingAd);
                videoController.pause();
                videoController.viewState = APIADVideoController.ViewState.END;
                videoController.updateViewState();
                hideViews();
                // A failure while reporting the skip is logged and passed to the shared exception
                // handler, so the click never crashes the screen.
                try {
                    baseAd.reportSkip();
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    CoreUtils.handleExceptions(e);
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!muted) {
                        videoController.mute();
                    } else {
                        videoController.unmute();
                    }

                    // The flag flips only after the controller call returns; if mute or unmute
                    // throws, both the flag and the icon keep their old values.
                    muted = !muted;
                    muteButton.setImageBitmap(muted ? APAdUIHelper.getMutedBitmap() : APAdUIHelper.getUnmutedBitmap());
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    CoreUtils.handleExceptions(e);
                }
            }
        });
    }

    // Back is ignored while the ad is shown.
    @Override
    public void onBackPressed() {
    }

    /**
     * The skip button appears only when the caller allowed skipping, 5000 ms after creation.
     */
    private void scheduleSkip() {
        if (this.skipEnabled) {
            this.skipHandler.sendEmptyMessageDelayed(MSG_SHOW_SKIP, 5000L);
        }
    }

    private void showSkipButton() {
        try {
            // Visibility changes are guarded so that a failure is logged rather than thrown from
            // the handler.
            this.skipButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * Progress may be reported off the main thread, so the text is set through runOnUiThread; the
     * empty-string concatenation turns the int into text.
     */
    private void postCountdown(final int remaining) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countdownText.setText("" + remaining);
            }
        });
    }

    /**
     * Applies the mute state from the intent to both the icon and the controller, so what is shown
     * matches what is heard from the first frame.
     */
    private void updateMuteIcon() {
        muteButton.setImageBitmap(muted ? APAdUIHelper.getMutedBitmap() : APAdUIHelper.getUnmutedBitmap());
        if (muted) videoController.mute(); else videoController.unmute();
    }

    /**
     * Clears everything that overlays or frames the video: the controls, the tagged view and the
     * mark view in the video container, and all three companion containers.
     */
    private void hideViews() {
        countdownText.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        ViewUtils.removeViewWithTag(videoContainer, StringFog.a(new byte[]{}, new byte[]{}));
        videoContainer.removeView(overlayView);
        portraitContainer.setVisibility(View.GONE);
        landscapeContainer.setVisibility(View.GONE);
        endCardContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pending skip messages are removed before the handler reference is dropped; the try
            // block keeps a failure here from stopping the listener cleanup below.
            skipHandler.removeMessages(MSG_SHOW_SKIP);
            skipHandler = null;
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        // The original listener gets a close event whenever the activity is destroyed.
        if (previousListener != null) {
            previousListener.onAdClose(pendingAd);
        }
        if (pendingAd != null) {
            // The ad gets its original listener back, and the static slot is emptied so a later
            // start must supply the ad again.
            if (baseAd != null) pendingAd.adListener = previousListener;
            pendingAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Playback pauses whenever the activity leaves the foreground; onResume resumes it.
        videoController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.v(TAG, StringFog.a(new byte[]{}, new byte[]{}) + paused);
        if(paused) {
            videoController.play(false);
            paused = false;
        }
    }

    /**
     * The template takes the space left below the video, passed as portraitHeight, while the video
     * view spans the full width at its scaled height; the binder uses a zero offset.
     */
    private void showPortraitAd(int videoHeight, int portraitHeight, View videoAd, AdLayoutParams adLayoutParams){
        portraitContainer.setVisibility(View.VISIBLE);
        portraitContainer.addView(videoAd);
        portraitContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, portraitHeight));

        videoContainer.addView(videoController.createVideoView(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
        videoContainer.addView(overlayView, APAdUIHelper.getDefaultMarkLayoutParams());
        AdViewBinder.bindWithOffset(this, videoContainer, false, 0, adLayoutParams);
    }

    private  void showLandscapeAd(View videoAd, AdLayoutParams adLayoutParams){
        boolean isDefault = false;
        // The background colour comes from a string constant parsed by Color.parseColor.
        backgroundContainer.setBackgroundColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        backgroundContainer.setVisibility(View.VISIBLE);
        endCardContainer.setVisibility(View.VISIBLE);
        landscapeContainer.addView(videoAd);
        footerContainer.addView(APAdUIHelper.createDefaultAdMarkView(isDefault));
        // The video view is given the full screen height, and the binder is offset by the measured
        // height of the template view.
        videoContainer.addView(videoController.createVideoView(ViewGroup.LayoutParams.MATCH_PARENT, CoreUtils.getScreenHeight(this)));
        AdViewBinder.bindWithOffset(this, videoContainer, false, ViewUtils.measureHeight(videoAd), adLayoutParams);
    }

    /**
     * Runs the same measurement and template choice as setupVideo, without creating listeners or
     * starting playback, so the two copies must be changed together.
     */
    private void layoutAd() {
        int videoSize[] = DensityUtils.parseSize(this.baseAd.getVideoSize());
        int screenHeight = CoreUtils.getAppScreenHeight(this);
        int screenWidth = CoreUtils.getScreenWidth(this);

        float scaleFactor = (float) screenWidth / videoSize[0];
        int scaledVideoHeight = Math.round(videoSize[1] * scaleFactor);
        float remainingSpace = screenHeight - scaledVideoHeight;

        AdLayoutParams params = new AdLayoutParams(baseAd.getTitle(), baseAd.getDescription(), baseAd.getIconUrl(), baseAd.getImageUrl(), baseAd.width, baseAd.height, baseAd.getActionText(), baseAd.getAppName(), baseAd.getPackageName(), baseAd.getVideoUrl());

        params.landingUrl = baseAd.getLandingUrl();
        AdPlayabilityChecker checker = new AdPlayabilityChecker(params);
        float heightRatio = (float) (scaledVideoHeight * 1.0 / remainingSpace);

        backgroundContainer.setBackgroundColor(-16777216);

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        contentParams.gravity = Gravity.TOP;
        contentContainer.setLayoutParams(contentParams);

        baseAd.bindViews(landscapeContainer, landscapeContainer);
        baseAd.bindViews(portraitContainer, portraitContainer);

        boolean useLandscapeVideoMode = checker.check();

        if (useLandscapeVideoMode){
            if (CoreUtils.isActivityPortrait(this)) {
                if (heightRatio >= 0.0f && heightRatio < 0.8) {
                    PortraitLayoutBuilder portraitLayoutBuilder = new PortraitLayoutBuilder(this, params);
                    showPortraitAd(scaledVideoHeight, (int) remainingSpace, portraitLayoutBuilder.build(portraitContainer), params);
                } else if (heightRatio >= 0.8 && heightRatio < 1.5) {
                    SquareLayoutBuilder squareLayoutBuilder = new SquareLayoutBuilder(this, params);
                    showPortraitAd(scaledVideoHeight, (int) remainingSpace, squareLayoutBuilder.build(portraitContainer), params);
                } else if (heightRatio >= 1.5 && heightRatio < 2.6) {
                    WideLayoutBuilder wideLayoutBuilder = new WideLayoutBuilder(this, params);
                    showPortraitAd(scaledVideoHeight, (int) remainingSpace, wideLayoutBuilder.build(portraitContainer), params);
                } else {
                    VideoLayoutBuilder videoLayoutBuilder = new VideoLayoutBuilder(this, params);
                    showLandscapeAd(videoLayoutBuilder.build(landscapeContainer), params);
                }
            } else {
                VideoLayoutBuilder videoLayoutBuilder = new VideoLayoutBuilder(this, params);
                showLandscapeAd(videoLayoutBuilder.build(landscapeContainer), params);
            }
        } else {
            int viewHeight = (((float)videoSize[0] / videoSize[1]) < ((float)screenWidth/screenHeight) ?
                    screenHeight :
                    scaledVideoHeight);

            ViewGroup videoView = (ViewGroup) videoController.createVideoView(screenWidth, viewHeight);

            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            videoParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(videoParams);

            videoContainer.addView(videoView);
            videoContainer.addView(overlayView, APAdUIHelper.getDefaultMarkLayoutParams());
            videoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdViewBinder.bind(this, videoContainer, false, params);
        }
    }

    /**
     * The ad goes into the static slot before the intent is sent, because onCreate reads it from
     * there; only the ids and the two flags travel as extras.
     */
    public static void start(Context context, APINativeBase nativeAd, String placementId, String adId, boolean allowSkip, boolean muted) {
        pendingAd = nativeAd;
        Intent intent = new Intent(context, APIVideoADActivity.class);
        intent.putExtra(EXTRA_PLACEMENT_ID, placementId);
        intent.putExtra(EXTRA_AD_ID, adId);
        intent.putExtra(EXTRA_SHOW_SKIP, allowSkip);
        intent.putExtra(EXTRA_MUTED, muted);
        safeStartActivity(context, intent);
    }

    /**
     * A null intent is ignored; otherwise the call is logged and the launch is delegated to
     * CoreUtils.startActivity.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }
}
