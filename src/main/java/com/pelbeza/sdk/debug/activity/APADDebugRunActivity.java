/*
 * Runs one ad slot for manual testing. launch() passes a SlotData extra, onCreate reads it, finds
 * the views and wires the buttons, and nothing loads until restart calls loadAdForSlotType, which
 * tears down the previous ad and dispatches on slotData.slotType to one of five loaders. Each
 * loader builds an SDK ad whose listener writes every callback to the on-screen log through
 * appendLog and toggles the restart and present buttons, giving a load, present, reload cycle.
 * Present routes through presentNativeOrInterstitial, which casts currentAd, the one shared
 * reference to the live ad, back to the loader's type. onDestroy releases it.
 */
package com.pelbeza.sdk.debug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APBaseAD;
import com.pelbeza.sdk.ad.banner.APAdBannerSize;
import com.pelbeza.sdk.ad.banner.APAdBannerView;
import com.pelbeza.sdk.ad.interstitial.APAdInterstitial;
import com.pelbeza.sdk.ad.listener.APAdBannerViewListener;
import com.pelbeza.sdk.ad.listener.APAdInterstitialListener;
import com.pelbeza.sdk.ad.listener.APAdNativeListener;
import com.pelbeza.sdk.ad.listener.APAdNativeVideoViewListener;
import com.pelbeza.sdk.ad.listener.APAdRewardVideoListener;
import com.pelbeza.sdk.ad.listener.APAdSplashListener;
import com.pelbeza.sdk.ad.nativ.APAdNative;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APAdNativeVideoState;
import com.pelbeza.sdk.ad.nativ.APAdNativeVideoView;
import com.pelbeza.sdk.ad.splash.APAdSplash;
import com.pelbeza.sdk.ad.utils.DrawableUtils;
import com.pelbeza.sdk.ad.video.APAdRewardVideo;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.utils.BitmapLoader;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * State lives in instance fields shared by button clicks and SDK listeners; appendLog and the
 * native video listener post their view updates with runOnUiThread so they can be called from a
 * listener's thread.
 */
public class APADDebugRunActivity extends Activity {

    /**
     * Log tag used only for the warning in readAdText.
     */
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Intent extra key under which launch stores the SlotData and onCreate reads it back; both
     * sides use this one constant.
     */
    private static final String EXTRA_SLOT_DATA = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * 当前广告位信息
     */
    APADDebugActivity.SlotData slotData;
    /**
     * 重新读取广告
     */
    private Button restartButton;
    /**
     * 播放广告
     */
    private Button presentButton;
    /**
     * 日志视图
     */
    TextView logView;
    /**
     * 清空
     */
    private Button clearButton;
    /**
     * 闪屏广告容器
     */
    LinearLayout splashContainer;
    /**
     * Shows the slot type and slot name joined by a separator, set in onCreate.
     */
    private TextView infoView;
    /**
     * 广告容器
     */
    LinearLayout adContainer;
    /**
     * 加载动画
     */
    View loadingView;
    /**
     * 当前广告
     */
    Object currentAd;
    /**
     * 播放视频
     */
    private Button playButton;
    /**
     * Pause, mute and unmute act on videoView, like play, and do nothing while it is null.
     */
    private Button pauseButton;
    private Button muteButton;
    private Button unmuteButton;
    /**
     * Checking it plays and unchecking it pauses the current video at once; the box stores no
     * setting that a later load reads.
     */
    private CheckBox autoPlayCheckBox;
    /**
     * Video view of the presented native ad; stays null until presentNative finds a video, and
     * destroyCurrentAd does not reset it.
     */
    APAdNativeVideoView videoView;

    /**
     * Reads the SlotData extra the same way onCreate does; an absent extra yields null and an
     * extra of another Serializable type fails the cast.
     */
    private void readSlotData() {
        Intent intent = getIntent();
        slotData = (APADDebugActivity.SlotData) intent.getSerializableExtra(EXTRA_SLOT_DATA);
    }

    /**
     * Wires each control to one action; the restart button is what starts every load, since
     * onCreate itself loads no ad.
     */
    private void bindListeners() {
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAdForSlotType();
            }
        });

        // Present is normally enabled by a loader's load-success callback, so currentAd holds the
        // loaded ad of the current slot type when this runs.
        presentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentNativeOrInterstitial();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the log; appendLog builds on whatever text remains, so later lines start
                // from a blank view.
                logView.setText("");
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMute();
            }
        });

        unmuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoUnmute();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlay();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPause();
            }
        });

        autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    videoPlay();
                } else {
                    videoPause();
                }
            }
        });
    }

    /**
     * These four toggles are the only places that change button enablement; the loaders' listeners
     * call them to move between the load and present steps.
     */
    final void enableRestartButton() {
        restartButton.setEnabled(true);
    }

    final void enablePresentButton() {
        presentButton.setEnabled(true);
    }

    final void disableRestartButton() {
        restartButton.setEnabled(false);
    }

    final void disablePresentButton() {
        presentButton.setEnabled(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so it acts before any content view
        // exists.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        // The layout and every view ID are resolved by name at run time through IdentifierGetter,
        // so there are no compile-time R references to check them.
        int layoutIdentifier = IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{}));
        setContentView(layoutIdentifier);

        // 读取SlotData
        Intent intent = getIntent();
        // No null check: an activity started without this extra, not through launch, has a null
        // slotData and throws at the info text below.
        slotData = (APADDebugActivity.SlotData) intent.getSerializableExtra(APADDebugRunActivity.EXTRA_SLOT_DATA);

        // 初始化布局
        infoView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        logView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // Lets the log scroll within its own bounds as appendLog keeps adding lines.
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());
        clearButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        restartButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        presentButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        splashContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        adContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        playButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        pauseButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        muteButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        unmuteButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        autoPlayCheckBox = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        // 更新信息
        infoView.setText(StringFog.a(new byte[]{}, new byte[]{}) + slotData.slotType +
        StringFog.a(new byte[]{83}, new byte[]{}) + slotData.slotName);
        // Both action buttons get a generated background; their enabled state comes from the
        // layout until the first load disables them.
        restartButton.setBackgroundDrawable(DrawableUtils.createButtonBackground());
        presentButton.setBackgroundDrawable(DrawableUtils.createButtonBackground());
        // For the two slot types tested here the present button is hidden and restart gets another
        // label, so that single button both loads and shows the ad.
        if (slotData.slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))
                || slotData.slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            presentButton.setVisibility(View.GONE);
            restartButton.setText(StringFog.a(new byte[]{}, new byte[]{}));
        }

        // 绑定事件监听器
        bindListeners();
    }

    /**
     * 初始化布局
     */
    private void bindViews() {
        // 初始化布局
        infoView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        logView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());
        clearButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        restartButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        presentButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        splashContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        adContainer = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        playButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        pauseButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        muteButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        unmuteButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        autoPlayCheckBox = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
    }

    /**
     * 视频广告静音
     */
    private void videoMute() {
        // Null until a native ad with video has been presented, so the video controls have no
        // effect for other ad types.
        if (videoView != null) {
            videoView.setMute(true);
        }
    }

    /**
     * 视频广告取消静音
     */
    private void videoUnmute() {
        if (videoView != null) {
            videoView.setMute(false);
        }
    }

    /**
     * 播放视频广告
     */
    private void videoPlay() {
        if (videoView != null) {
            videoView.play();
        }
    }

    /**
     * 暂停视频广告
     */
    private void videoPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK ad after the platform teardown; with no ad loaded it only clears the
        // field.
        destroyCurrentAd();
    }

    final void destroyCurrentAd() {
        // An APBaseAD or an APAdBannerView gets destroy(); any other object is just dropped.
        // Clearing the field afterwards lets the next loader start from null.
        if (currentAd != null && currentAd instanceof APBaseAD) {
            ((APBaseAD) currentAd).destroy();
        }
        if (currentAd instanceof APAdBannerView) {
            ((APAdBannerView) currentAd).destroy();
        }
        currentAd = null;
    }

    /**
     * Same teardown as the start of loadAdForSlotType, without touching the buttons or the log.
     */
    private void resetContainers() {
        destroyCurrentAd();
        splashContainer.removeAllViews();
        adContainer.removeAllViews();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Order matters: the old ad is destroyed and both containers emptied before a new ad is built,
     * so views from the last run cannot linger, and both buttons are disabled so only the new ad's
     * callbacks can turn them back on.
     */
    private void loadAdForSlotType() {
        destroyCurrentAd();
        splashContainer.removeAllViews();
        adContainer.removeAllViews();
        loadingView.setVisibility(View.GONE);
        disableRestartButton();
        disablePresentButton();
        appendLog(StringFog.a(new byte[]{}, new byte[]{}) + slotData.slotName);
        // A type that matches none of the five constants loads nothing and leaves both buttons
        // disabled, so no further load can be started from this screen.
        String slotType = slotData.slotType;
        if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            loadSplash();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            loadInterstitial();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            loadBanner();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            loadRewardVideo();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            loadNative();
        }
    }

    /**
     * 加载闪屏广告
     */
    private void loadSplash() {
        // Splash draws into splashContainer, so the banner and native container is hidden; no code
        // in this class sets it visible again.
        adContainer.setVisibility(View.GONE);
        // Splash never enables present: restart returns on dismiss, load failure, present failure
        // or present success, and dismiss and present failure also empty splashContainer.
        APAdSplash apAdSplash = new APAdSplash(slotData.slotName, new APAdSplashListener() {
            @Override
            public void onAPAdSplashDidDismissLanding(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashApplicationWillEnterBackground(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashClick(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashDidAssembleViewFail(APAdSplash ap_adSplash, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
            }

            @Override
            public void onAPAdSplashDidPresentLanding(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashDismiss(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                splashContainer.removeAllViews();
                enableRestartButton();
            }

            @Override
            public void onAPAdSplashLoadFail(APAdSplash ap_adSplash, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
                enableRestartButton();
            }

            @Override
            public void onAPAdSplashLoadSuccess(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashPresentFail(APAdSplash ap_adSplash, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
                splashContainer.removeAllViews();
                enableRestartButton();
            }

            @Override
            public void onAPAdSplashPresentSuccess(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enableRestartButton();
            }

            @Override
            public void onAPAdSplashPresentTimeLeft(long timeLeft) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + timeLeft);
            }

            @Override
            public void onAPAdSplashRenderSuccess(APAdSplash ap_adSplash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });

        // Loads and shows in one call into splashContainer, which is why this type has no separate
        // present step.
        apAdSplash.loadAndPresentWithViewContainer(splashContainer);

        // Stored so destroyCurrentAd can release it on the next load or in onDestroy.
        currentAd = apAdSplash;
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitial() {
        // Load success enables present, and the present click calls presentWithActivity; load or
        // present failure re-enables restart, which the present click has already enabled too.
        APAdInterstitial apAdInterstitial = new APAdInterstitial(slotData.slotName, new APAdInterstitialListener() {
            @Override
            public void onAPAdInterstitialDismiss(APAdInterstitial ap_adInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialApplicationWillEnterBackground(APAdInterstitial ap_adInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialClick(APAdInterstitial ap_adInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialDidDismissLanding(APAdInterstitial ap_adInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialDidPresentLanding(APAdInterstitial ap_adInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialLoadFail(APAdInterstitial ap_adInterstitial, APAdError apAdError) {
                enableRestartButton();
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
            }

            @Override
            public void onApAdInterstitialLoadSuccess(APAdInterstitial ap_adInterstitial) {
                enablePresentButton();
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialPresentFail(APAdInterstitial ap_adInterstitial, APAdError apAdError) {
                enableRestartButton();
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
            }

            @Override
            public void onApAdInterstitialPresentSuccess(APAdInterstitial ap_adInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });
        apAdInterstitial.load();
        currentAd = apAdInterstitial;
    }

    /**
     * 加载横幅广告
     */
    private void loadBanner() {
        // Requests a 728x90 banner; there is no present step, since the view is added to
        // adContainer right after load() and no callback here enables present.
        APAdBannerView apAdBannerView = new APAdBannerView(slotData.slotName, APAdBannerSize.APAdBannerSize728x90, new APAdBannerViewListener() {
            @Override
            public void onAPAdBannerViewClick(APAdBannerView ap_adBannerView) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + slotData.slotName);
            }

            @Override
            public void onAPAdBannerViewLoadFail(APAdBannerView ap_adBannerView, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
                enableRestartButton();
            }

            @Override
            public void onAPAdBannerViewLoadSuccess(APAdBannerView ap_adBannerView) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdBannerViewPresentSuccess(APAdBannerView ap_adBannerView) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });
        // Values are passed as given: an accepted image size of 380 by 90 and a refresh timer of
        // 20, in whatever unit the SDK defines.
        apAdBannerView.setImageAcceptedSize(380, 90);
        apAdBannerView.setRefreshTimer(20);
        apAdBannerView.load();
        // Added before the load result arrives; after a load failure restart comes back but the
        // view stays in the container until the next loadAdForSlotType empties it.
        adContainer.addView(apAdBannerView);
        currentAd = apAdBannerView;
    }

    /**
     * 加载激励广告
     */
    private void loadRewardVideo() {
        // Load success enables present, presentRewardVideo shows the ad and re-enables present,
        // and dismiss disables it again; failures and present success re-enable restart.
        APAdRewardVideo apAdRewardVideo = new APAdRewardVideo(slotData.slotName, new APAdRewardVideoListener() {
            @Override
            public void onAPAdRewardVideoClick(APAdRewardVideo ap_adRewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdRewardVideoDidPlayComplete(APAdRewardVideo ap_adRewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdRewardVideoDismiss(APAdRewardVideo ap_adRewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                disablePresentButton();
            }

            @Override
            public void onAPAdRewardVideoLoadFail(APAdRewardVideo ap_adRewardVideo, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
                enableRestartButton();
            }

            @Override
            public void onAPAdRewardVideoLoadSuccess(APAdRewardVideo ap_adRewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enablePresentButton();
            }

            @Override
            public void onAPAdRewardVideoPresentFail(APAdRewardVideo ap_adRewardVideo, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
                enableRestartButton();
            }

            @Override
            public void onAPAdRewardVideoPresentSuccess(APAdRewardVideo ap_adRewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enableRestartButton();
            }
        });
        apAdRewardVideo.load();
        currentAd = apAdRewardVideo;
        disableRestartButton();
    }

    /**
     * 加载原生广告
     */
    private void loadNative() {
        // Load success enables present and presentNative then builds the view; among this
        // listener's callbacks only load failure re-enables restart.
        APAdNative apAdNative = new APAdNative(slotData.slotName, new APAdNativeListener() {
            @Override
            public void onAPAdNativePresentSuccess(APAdNative ap_adNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeApplicationWillEnterBackground(APAdNative ap_adNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeDidClick(APAdNative ap_adNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeDidDismissLanding(APAdNative ap_adNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeDidLoadFail(APAdNative ap_adNative, APAdError apAdError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getCode() +
                StringFog.a(new byte[]{}, new byte[]{}) + apAdError.getMsg());
                enableRestartButton();
            }

            @Override
            public void onApAdNativeDidLoadSuccess(APAdNative ap_adNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enablePresentButton();
            }

            @Override
            public void onApAdNativeDidPresentLanding(APAdNative ap_adNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });
        apAdNative.load();
        currentAd = apAdNative;
    }

    /**
     * 读取广告文字
     */
    private String readAdText() {
        // Returns the String in a field declared on the direct superclass of the current ad's
        // runtime class; with no ad it returns an empty string.
        if (currentAd == null) {
            return "";
        }
        try {
            // getSuperclass looks exactly one level up, so a field declared on the class itself or
            // higher up is not found; a missing field, a non-String value or an access error all
            // land in the catch.
            Field textField = currentAd.getClass().getSuperclass().getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
            textField.setAccessible(true);
            return (String) textField.get(currentAd);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
            return "";
        }
    }

    /**
     * 显示动画
     */
    private void showLoading() {
        // Shown only in presentNative for video ads, and hidden by the video listener once any
        // state other than buffering arrives.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏动画
     */
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 展示当前广告，Splash不会走到这里，因为已经加载并且显示了
     */
    private void presentNativeOrInterstitial() {
        // Present is used once per load: it is disabled here and restart enabled so a new ad can
        // be requested; of the presenters only presentRewardVideo turns present back on.
        disablePresentButton();
        enableRestartButton();
        String slotType = slotData.slotType;
        if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            presentInterstitial();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            presentRewardVideo();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            presentNative();
        } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            /**
             * Banner Ad already shown
             */
            disableRestartButton();
            // The banner branch ends with both buttons disabled, undoing the restart enable at the
            // top of this method.
            disablePresentButton();
        }
    }

    /**
     * 展示插屏广告
     */
    private void presentInterstitial() {
        ((APAdInterstitial) currentAd).presentWithActivity(this);
    }

    /**
     * 展示原生广告
     */
    private void presentNative() {
        // Builds a vertical root that is bound as the ad view: either the SDK's video view, or a
        // title, description, logo and screenshot built from the ad's fields.
        APAdNativeAdContainer adNativeAdContainer = new APAdNativeAdContainer(this);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A non-null video view chooses the layout; the image branch runs only when the ad returns
        // no video.
        videoView = ((APAdNative) currentAd).getAPAdVideo();
        if (videoView != null) {
            // The spinner stays visible until the first video state other than buffering.
            showLoading();
            videoView.setApAdNativeVideoViewListener(new APAdNativeVideoViewListener() {
                @Override
                public void onAPAdNativeVideoViewDidPlayFinish(APAdNativeVideoView apAdNativeVideoView) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdNativeVideoViewDidChangeState(APAdNativeVideoView apAdNativeVideoView, APAdNativeVideoState apAdNativeVideoState) {
                    // State codes 0, 2, 3 and 4 map to labels; any other code is logged with an
                    // empty label.
                    String state = apAdNativeVideoState.getState() == 0 ? StringFog.a(new byte[]{}, new byte[]{}) :
                            apAdNativeVideoState.getState() == 2 ? StringFog.a(new byte[]{}, new byte[]{}) :
                                    apAdNativeVideoState.getState() == 3 ? StringFog.a(new byte[]{}, new byte[]{}) :
                                            apAdNativeVideoState.getState() == 4 ? StringFog.a(new byte[]{}, new byte[]{}) : "";
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + state);
                    // Every state except buffering hides the spinner; hideLoading is posted with
                    // runOnUiThread so this callback may run on any thread.
                    if (apAdNativeVideoState != APAdNativeVideoState.APAdNativeVideoStateBuffering) {
                        runOnUiThread(APADDebugRunActivity.this::hideLoading);
                    }
                }
            });
            // Generated IDs keep the views created in code distinct from each other inside the
            // hierarchy.
            videoView.setId(View.generateViewId());
            rootView.addView(videoView);
        } else {
            ImageView screenShot = new ImageView(this);
            screenShot.setId(View.generateViewId());
            // LinearLayout.LayoutParams take raw pixels, so the 300 by 300 screenshot and 150 by
            // 150 logo do not scale with screen density.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
            screenShot.setLayoutParams(layoutParams);
            // Each image loads asynchronously only when its URL is non-null; a failed load is
            // ignored and leaves that image view empty.
            if (((APAdNative) currentAd).getAPAdScreenshotUrl() != null) {
                BitmapLoader.loadBitmap(((APAdNative) currentAd).getAPAdScreenshotUrl(), new BitmapLoader.Callback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        screenShot.setImageBitmap(bitmap);
                    }
                });
            }

            ImageView logo = new ImageView(this);
            logo.setId(View.generateViewId());
            layoutParams = new LinearLayout.LayoutParams(150, 150);
            logo.setLayoutParams(layoutParams);
            if (((APAdNative) currentAd).getAPAdIconUrl() != null) {
                BitmapLoader.loadBitmap(((APAdNative) currentAd).getAPAdIconUrl(), new BitmapLoader.Callback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        logo.setImageBitmap(bitmap);
                    }
                });
            }

            TextView title = new TextView(this);
            title.setId(View.generateViewId());
            title.setText(((APAdNative) currentAd).getAPAdTitle());

            TextView description = new TextView(this);
            description.setId(View.generateViewId());
            description.setText(((APAdNative) currentAd).getAPAdDescription());

            // Children stack top to bottom as title, description, logo, screenshot.
            rootView.addView(title);
            rootView.addView(description);
            rootView.addView(logo);
            rootView.addView(screenShot);
        }
        // The root is the single entry in the list of clickable views handed to bindAdToView.
        List<View> clicks = new ArrayList<>();
        clicks.add(rootView);
        // The root goes into the SDK container before bindAdToView is called, and the container is
        // attached to adContainer only after binding.
        adNativeAdContainer.addView(rootView);
        ((APAdNative) currentAd).bindAdToView(adNativeAdContainer, clicks);
        adContainer.addView(adNativeAdContainer);
    }

    private void presentRewardVideo() {
        // isReady guards the present; when the ad is not ready a log line is written instead.
        // Present is re-enabled either way, so a not-ready ad can be tried again.
        if (((APAdRewardVideo) currentAd).isReady()) {
            ((APAdRewardVideo) currentAd).presentWithViewContainer(this);
        } else {
            appendLog(StringFog.a(new byte[]{}, new byte[]{}));
        }
        enablePresentButton();
    }

    private void updateInfoView() {
        infoView.setText(StringFog.a(new byte[]{}, new byte[]{}) + slotData.slotType + StringFog.a(new byte[]{83}, new byte[]{}) + slotData.slotName);
        restartButton.setBackgroundDrawable(DrawableUtils.createButtonBackground());
        presentButton.setBackgroundDrawable(DrawableUtils.createButtonBackground());
        if (slotData.slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))
                || slotData.slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            presentButton.setVisibility(View.GONE);
            restartButton.setText(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 可以从其他线程写入日志
     */
    final void appendLog(final String text) {
        // When already on the UI thread, runOnUiThread runs the update at once; from another
        // thread it is queued, so listeners on any thread can log.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the whole text on every call, one line per call, so the log keeps
                // growing until the clear button empties it.
                logView.setText(logView.getText().toString() + text + "\n");
            }
        });
    }

    /**
     * The only shown code that sets EXTRA_SLOT_DATA; the SlotData goes through the Serializable
     * overload of putExtra, matching the getSerializableExtra cast in onCreate.
     */
    public static void launch(Activity activity, APADDebugActivity.SlotData slotData) {
        Intent intent = new Intent(activity, APADDebugRunActivity.class);
        intent.putExtra(EXTRA_SLOT_DATA, slotData);
        startActivityLogged(activity, intent);
    }

    public static void startActivityLogged(Context context, Intent intent) {
        // Writes a fixed debug marker through Logger first; a null intent then returns without
        // starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The start itself is delegated to CoreUtils.startActivity with the caller's context.
        CoreUtils.startActivity(context, intent);
    }

}
