/*
 * Base for splash ad wrappers that show a SplashRootView, drive its countdown and turn countdown
 * events into listener callbacks and reports. getSplashView and showNetworkAd make the root
 * visible, register a tick listener and signal onAdShow to the listener. The tick listener's skip,
 * complete and tick events update remainingTime and then report a skip, a close or a tick.
 * pauseTimer, resumeTimer, startTimer and stopTimer act on the root's CountTimer only when a root
 * is set. A root must be set with setSplashRootView before the methods that use it without a null
 * check are called.
 */
package com.pelbeza.sdk.ad.base.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.splash.PreDrawLayoutListener;
import com.pelbeza.sdk.ad.splash.SplashRootView;
import com.pelbeza.sdk.ad.utils.CountTimer;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.ad.utils.MistakeClickMonitor;
import com.pelbeza.sdk.ad.utils.guard.ClickMistakeGuard;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.StringUtils;

@Keep
public abstract class AdSplashWrapBase extends WrapADBase<SplashAdListener> {

    protected boolean allowClose = true;
    protected boolean isAdVisible = true;
    protected boolean isClicked;
    /**
     * Milliseconds left as last reported by the countdown tick; set back to 0 on skip or
     * completion.
     */
    protected int remainingTime = 0;
    private SplashRootView splashRootView;


    /**
     * Adds the root's overlay view to the container and attaches a mistaken-click monitor whose
     * callback stops the countdown. When the guard is enabled for this slot and placement, it also
     * installs a pre-draw listener.
     */
    private void addClickByMistakeMonitor() {

        // 误点击时停止倒计时
        MistakeClickMonitor tempClickByMistakeMonitor = new MistakeClickMonitor(getSlotId(), getPlacementId(), viewInfo -> stopTimer());

        SplashRootView root = getSplashRootView();
        if (null != root.overlayView) {
            if (null != root.overlayParams) {
                root.overlayView.setLayoutParams(root.overlayParams);
                if (root.overlayView.getLayoutParams() != null) {
                    // -2 is WRAP_CONTENT, so the overlay keeps the margins and gravity from
                    // overlayParams but sizes itself to its content.
                    root.overlayView.getLayoutParams().width = -2;
                    root.overlayView.getLayoutParams().height = -2;
                }
            }
            root.container.addView(root.overlayView);

            tempClickByMistakeMonitor.attach(root.overlayView);
            boolean allowOpt = ClickMistakeGuard.isGuardEnabled(tempClickByMistakeMonitor.slotId, tempClickByMistakeMonitor.placementId);
            if (allowOpt) {
                // This cast requires the overlay's layout params to be FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.overlayView.getLayoutParams();

                // Margins and gravity are read before the first draw, so the pre-draw listener
                // receives the overlay's starting layout values.
                int initialLeft = layoutParams.leftMargin;
                int initialTop = layoutParams.topMargin;
                int initialRight = layoutParams.rightMargin;
                int initialBottom = layoutParams.bottomMargin;
                int initialGravity = layoutParams.gravity;

                ViewTreeObserver viewTreeObserver = root.overlayView.getViewTreeObserver();
                PreDrawLayoutListener preDrawLayoutListener = new PreDrawLayoutListener(root, initialLeft, initialTop, initialRight, initialBottom, initialGravity, null, tempClickByMistakeMonitor);
                viewTreeObserver.addOnPreDrawListener(preDrawLayoutListener);
            }
        }
    }

    /**
     * 展示开屏广告时，是否允许开屏tick自动注册，影响开屏跳过按钮和倒计时
     * 注意：如果开屏tick不自动注册，需要主动调用 registerSplashTickListener() 注册倒计时
     *
     * @return true：自动注册
     * false：手动注册
     */
    protected boolean allowSplashTickToAutomaticRegistration() {
        return true;
    }

    /**
     * When the flag is set, the overlay and its monitor are added before the exposure callback
     * runs.
     */
    public void callbackAdExposure(AdViewInfo viewInfo, boolean withMistakeClickMonitor) {
        if (withMistakeClickMonitor) {
            addClickByMistakeMonitor();
        }
        callbackAdExposure(viewInfo);
    }

    protected void callbackAdTick(long millisUntilFinished) {
        if (getListener() != null) {
            getListener().onAdTick(millisUntilFinished);
        }
    }

    protected ViewGroup getAdContainerView() {
        // Null when no root has been set.
        return splashRootView != null ? splashRootView.getSplashContainer() : null;
    }

    public View getDeepLinkView() {
        return splashRootView.getDeepLinkView();
    }

    protected View getSkipView() {
        return splashRootView.getSkipView();
    }

    public String getSplashLargeImageUrl() {
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    protected abstract View getAdView() throws Exception;

    public SplashRootView getSplashRootView() {
        return splashRootView;
    }

    public View getSplashView() {
        try {
            // The render start time is taken before getAdView, so the time spent building the view
            // is counted.
            mRenderStartTime = System.currentTimeMillis();
            // getAdView must return a SplashRootView or the cast throws; the exception is caught
            // and null is returned.
            SplashRootView adView = (SplashRootView) getAdView();
            if (adView != null) {
                // The listener goes on the stored root from getSplashRootView, not on adView, and
                // this path registers it without checking allowSplashTickToAutomaticRegistration.
                registerSplashTickListener();

                adView.setVisibility(View.VISIBLE);
                adView.show();

                if (getListener() != null) {
                    getListener().onAdShow(getIntegrationHandler());
                }
                return adView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AdViewInfo getViewInfo() {
        AdViewInfo viewInfo = new AdViewInfo();
        // Describes a full-screen area at origin 0,0 using the current screen size.
        viewInfo.height = CoreUtils.getScreenHeight(getContext());
        viewInfo.width = CoreUtils.getScreenWidth(getContext());
        viewInfo.offsetX = 0;
        viewInfo.offsetY = 0;
        return viewInfo;
    }


    public boolean isPause() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            return splashRootView.getCountdown().isPaused();
        }
        return false;
    }

    /**
     * A countdown that runs to its end reports a passive skip and then a close.
     */
    public void onSplashTickComplete() {
        reportAdSkipPassive(getViewInfo());
        callbackAdClose(getViewInfo());
    }

    protected void onSplashTickSkip() {
        reportAdSkip(getViewInfo());
    }

    public void pauseTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            CountTimer count = splashRootView.getCountdown();
            // Pauses only a running timer that has an underlying countDownTimer, and marks it
            // PAUSED so that resumeTimer will act on it later.
            if (null != count.countDownTimer && count.state == CountTimer.TimerState.RUNNING) {//没有暂停，没有结束
                count.pause();
                count.state = CountTimer.TimerState.PAUSED;
            }
        }
    }

    protected void registerSplashTickListener() {
        // Replaces any listener set before. Each event updates remainingTime before calling out.
        getSplashRootView().tickListener = new SplashRootView.SplashTickListener() {
            @Override
            public void onSkip() {
                remainingTime = 0;
                onSplashTickSkip();
            }

            @Override
            public void onComplete() {
                remainingTime = 0;
                // When the platform name passes both StringFog checks, completion is reported as
                // an active skip followed by a close; every other platform takes
                // onSplashTickComplete's passive-skip path.
                if (!getPlatformName().contains(StringFog.a(new byte[]{}, new byte[]{}))
                        && getPlatformName().equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    reportAdSkip(getViewInfo());
                    callbackAdClose(getViewInfo());
                } else {
                    onSplashTickComplete();
                }
            }

            @Override
            public void onTick(int millisUntilFinished) {
                remainingTime = millisUntilFinished;
                callbackAdTick(millisUntilFinished);
            }
        };
    }


    public void resumeTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            CountTimer count = splashRootView.getCountdown();
            // Only a PAUSED timer is resumed; running and finished timers are left as they are.
            if (count.state == CountTimer.TimerState.PAUSED) {
                count.resume();
            }
        }
    }

    public void setSplashRootView(SplashRootView splashRootView) {
        this.splashRootView = splashRootView;
    }

    /**
     * 开屏tipsView
     *
     * @param context   上下文
     * @param top       tipsview居顶或者居底
     * @param tipsHeight tips高度，不大于0时使用100
     * @param html      base64编码的html内容
     */
    public void showDeepLinkTipsView(Context context, boolean top, int tipsHeight, String html) {
        SplashRootView root = this.splashRootView;
        // A height of 0 or less becomes 100 dp, so 0 gives 100 and 60 stays 60, before conversion
        // to pixels.
        int height = tipsHeight <= 0 ? 100 : tipsHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, height));
        params.gravity = top ? Gravity.TOP : Gravity.BOTTOM;
        // The tips web view spans the full width and sits at the top or the bottom of the
        // container.
        root.container.addView(root.tipsWebView, params);
        // The html argument is base64-decoded before loading, and no base URL is given.
        root.tipsWebView.loadDataWithBaseURL(null, StringUtils.base64Decode(html),
                StringFog.a(new byte[]{}, new byte[]{}),
                StringFog.a(new byte[]{}, new byte[]{}), null);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The superclass runs first; the root is shown only if one is set.
        super.showNetworkAd();
        if (splashRootView != null) {
            if (allowSplashTickToAutomaticRegistration()) {
                registerSplashTickListener();
            }

            splashRootView.setVisibility(View.VISIBLE);
            splashRootView.show();

            if (getListener() != null) {
                getListener().onAdShow(getIntegrationHandler());
            }

        }
    }

    public void startTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            // Calls resume with no state check, unlike resumeTimer.
            splashRootView.getCountdown().resume();
        }
    }


    protected void stopTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            CountTimer count = splashRootView.getCountdown();
            // A finished timer is left alone. A paused timer is resumed first, so stop always acts
            // on a running timer.
            boolean isFinished = count.state == CountTimer.TimerState.FINISHED;
            if (!isFinished) {
                if (count.isPaused()) {
                    count.resume();
                }
                count.stop();
            }
        }
    }
}
