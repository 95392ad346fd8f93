/*
 * Runs one splash ad slot. The base class loader fetches the ad, and the ad then reaches the host
 * in one of three ways: it is put into a container as soon as the handler is ready
 * (loadAndPresentWithViewContainer), it is put into a container by a later
 * presentWithViewContainer call, or its bare view is handed back by getSplashView. The flags
 * pendingPresent, presentRequested and viewFetched keep these three paths apart. Settings for the
 * close button, its position, a bottom view, the show time and the deeplink title are held in
 * fields until assembleAd builds a fresh SplashRootView, applies them, checks the container and
 * calls showAd. Events from the wrapped ad go to the APAdSplashListener. After a present succeeds,
 * an activity-destroy callback and a view-detach listener are registered, and each of them calls
 * destroy.
 */
package com.pelbeza.sdk.ad.splash;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APBaseAD;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.ad.base.splash.SplashAdListener;
import com.pelbeza.sdk.ad.listener.APAdSplashListener;
import com.pelbeza.sdk.ad.utils.ContainerValidator;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.analytics.EventManager;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.ActivityHandler;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.SafeModeChecker;
import com.pelbeza.sdk.core.utils.ViewUtils;
import com.pelbeza.sdk.core.utils.EventParamBuilder;

import java.util.UUID;

import org.json.JSONObject;

public class APAdSplash extends APBaseAD {
    /**
     * Inclusive bounds used by setSplashShowInterval, so only 3, 4 and 5 are accepted.
     */
    private static final int minShowInterval = 3;
    private static final int maxShowInterval = 5;
    private final double maxLoadInterval = 3000.0D;
    private final boolean cancelled = false;
    /**
     * Hash of the host activity, recorded by resolveActivity. It stays -1 until an activity is
     * found, and onActivityDestroyed compares destroyed activities against it.
     */
    private int activityHash = -1;
    /**
     * Set by loadAndPresentWithViewContainer so that onHandlerReady assembles the ad once the
     * handler arrives. While it is set, presentWithViewContainer and getSplashView report a
     * duplicate present.
     */
    private boolean pendingPresent = false;
    /**
     * Set by presentWithViewContainer. Once set, getSplashView refuses with a duplicate-present
     * failure.
     */
    private boolean presentRequested = false;
    /**
     * Set by getSplashView. Once set, presentWithViewContainer refuses with a duplicate-present
     * failure.
     */
    private boolean viewFetched = false;
    private ViewGroup containerView;
    /**
     * Orientation captured in the constructor, and only when the SDK is usable; otherwise it stays
     * false. Both present paths fail when the current orientation differs from it.
     */
    private boolean landscapeAtInit = false;
    /**
     * Set by notifyAssembleFailed. After that, the bottom-view and close-button setters return
     * without storing anything.
     */
    private boolean assembleFailed = false;
    private final APAdSplashListener listener;
    private SplashRootView rootView;
    private String deeplinkTitle;
    private View skipView;
    /**
     * Height of the host's bottom view, capped at a quarter of the screen. buildAd subtracts it
     * from the requested ad height, and applyConfig hands it to the root view.
     */
    private int bottomLayoutHeight;
    private android.widget.FrameLayout.LayoutParams skipViewParams;
    private View bottomLayoutView;
    /**
     * -1 means no show time was chosen, so applyConfig leaves the root view's default in place.
     */
    private int showInterval = -1;
    private Bitmap backgroundBitmap;
    /**
     * -1 marks no color chosen; applyConfig only forwards other values.
     */
    private int backgroundColor = -1;

    /**
     * Fails straight from the constructor in safe mode or when no app ID is set. The listener is
     * assigned first so that this early failure still reaches it.
     */
    public APAdSplash(String slotId, APAdSplashListener listener) {
        super(slotId, APAdType.SPLASH);
        this.listener = listener;
        if (SafeModeChecker.isSafeMode()) {
            this.notifyLoadFail(ErrorCodes.APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE);
        } else if (CoreUtils.isEmpty(APCore.getAppID())) {
            this.notifyLoadFail(ErrorCodes.APSDK_STATUS_CODE_SDK_NOT_SUCCESSFULLY_INIT_YET);
        } else {
            // Recorded only when both checks pass; later present calls compare the current
            // orientation against this value.
            this.landscapeAtInit = CoreUtils.isPhoneInLandscape(APCore.getContext());
        }
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.SPLASH;
    }

    @Override
    public final void onHandled() {
    }

    /**
     * Also called by the activity-destroy callback and by SplashDetachListener, so it can run more
     * than once for the same ad.
     */
    public void destroy() {
        super.destroy();
        this.unregisterLifecycleCallbacks();
    }

    /**
     * Any exception is swallowed here, so the caller learns the outcome only through the listener
     * callbacks.
     */
    public void load() {
        try {
            this.startLoad();
        } catch (Throwable e) {
        }

    }

    /**
     * The container and pendingPresent are stored before startLoad, so that onHandlerReady finds
     * them when the handler becomes ready. On an orientation mismatch nothing is loaded and a
     * present failure is reported instead.
     */
    public void loadAndPresentWithViewContainer(ViewGroup container) {
        try {
            if (this.landscapeAtInit != CoreUtils.isPhoneInLandscape(APCore.getContext())) {
                this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE);
                SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_ORIENTATION_CHANGED, EventParamBuilder.build(
                        new String[]{},
                        new Object[]{this.slotId}));
            } else {
                this.containerView = container;
                this.pendingPresent = true;
                this.startLoad();
            }
        } catch (Exception e) {
        }

    }

    public void presentWithViewContainer(ViewGroup container) {
        try {
            // An ad that has not loaded fails at once and does not mark presentRequested, so a
            // later call can still succeed.
            if (!this.adLoader.isReady()) {
                this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED);
                SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_NOT_READY, EventParamBuilder.build(
                        new String[]{},
                        new Object[]{this.slotId}));
                return;
            }

            if (!this.pendingPresent && !this.viewFetched) {
                this.containerView = container;
                // The flag is set before the orientation check, so even a call that fails on
                // orientation blocks a later getSplashView.
                this.presentRequested = true;
                if (this.landscapeAtInit != CoreUtils.isPhoneInLandscape(APCore.getContext())) {
                    this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE);
                    SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_ORIENTATION_CHANGED, EventParamBuilder.build(
                            new String[]{},
                            new Object[]{this.slotId}));
                    return;
                }

                APADIntegrationHandler handler = this.adLoader.getHandler();
                // With no handler the call returns without assembling and without any callback.
                if (handler != null) {
                    this.assembleAd(handler);
                }
                return;
            }

            this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_DUPLICATE_PRESENT);
            SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_PRESENT_CONFLICT, EventParamBuilder.build(
                    new String[]{},
                    new Object[]{this.slotId}));
            return;
        } catch (Exception e) {
            LogUtils.e(this.tag, "", e);
        }

    }

    /**
     * Hands back the platform's own splash view, without a SplashRootView and without container
     * checks. Each failure goes to onAPAdSplashDidAssembleViewFail rather than to present-fail and
     * sets assembleFailed.
     */
    @Deprecated
    public View getSplashView() {
        if (!this.adLoader.isReady()) {
            this.notifyAssembleFailed(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED);
            SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_NOT_READY, EventParamBuilder.build(
                    new String[]{},
                    new Object[]{this.slotId}));
            return null;
        }

        if (!this.presentRequested && !this.pendingPresent) {
            // Marked before the handler lookup, so even a no-fill result here makes later present
            // calls report a duplicate.
            this.viewFetched = true;
            APADIntegrationHandler handler = this.adLoader.getHandler();
            if (handler != null) {
                AdSplashWrapBase splashBase = (AdSplashWrapBase) handler.wrapAd;
                // The deeplink title is passed again because it may have been set after buildAd
                // last passed it.
                splashBase.setDeepLinkTips(this.deeplinkTitle);
                View splashView = splashBase.getSplashView();
                if (CoreUtils.isNotEmpty(splashView)) {
                    return splashView;
                }
            }

            this.notifyAssembleFailed(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL);
            return null;
        }

        this.notifyAssembleFailed(ErrorCodes.AP_AD_STATUS_CODE_DUPLICATE_PRESENT);
        SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_PRESENT_CONFLICT, EventParamBuilder.build(
                new String[]{},
                new Object[]{this.slotId}));
        return null;
    }

    /**
     * A null or empty title is ignored and the previous title is kept.
     */
    public void setDeeplinkTipWithTitle(String title) {
        if (this.isUnavailable()) {
            return;
        }

        if (CoreUtils.isNotEmpty(title)) {
            this.deeplinkTitle = title;
        }
    }

    @Deprecated
    public void setSplashBackgroundColor(Bitmap bitmap) {
    }

    @Deprecated
    public void setSplashBackgroundColor(int color) {
    }

    /**
     * The height comes from getHeight, or from a measurement when the view has not been laid out
     * yet, and is capped at 25% of the screen. For example, on a 1920 px screen the cap is 480, so
     * a 600 px view is stored as 480. buildAd reads the height when it runs, so the size requested
     * there does not pick up a later call.
     */
    public void setSplashBottomLayoutView(View bottomView, boolean flag) {
        try {
            if (this.assembleFailed) {
                return;
            }

            if (bottomView != null) {
                float screenHeight = (float) CoreUtils.getScreenHeight(APCore.getContext());
                this.bottomLayoutHeight = bottomView.getHeight();
                // A view that has not been laid out reports 0 from getHeight, which is why it
                // falls back to measuring.
                if (this.bottomLayoutHeight <= 0) {
                    this.bottomLayoutHeight = CoreUtils.getMeasuredHeight(bottomView);
                }

                // The bottom layout may take at most a quarter of the screen height.
                int maxHeight = (int) (screenHeight * 0.25);
                this.bottomLayoutHeight = Math.min(this.bottomLayoutHeight, maxHeight);
                this.bottomLayoutView = bottomView;
            }
        } catch (Exception e) {
            LogUtils.w(this.tag, "", e);
            CoreUtils.handleExceptions(e);
        }

    }

    /**
     * A null value is logged and ignored. A stored value is applied in applyConfig through
     * setSkipViewPosition.
     */
    public void setSplashCloseButtonPosition(android.widget.FrameLayout.LayoutParams params) {
        try {
            if (this.assembleFailed) {
                return;
            }

            if (params == null) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
            } else {
                this.skipViewParams = params;
            }
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }

    }

    /**
     * The view is refused when it is null or already has a parent. An accepted view is placed into
     * the root view by applyConfig.
     */
    public void setSplashCloseButtonView(View closeView) {
        try {
            if (this.assembleFailed) {
                return;
            }

            if (closeView == null) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }

            if (closeView.getParent() != null) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }

            this.skipView = closeView;
        } catch (Exception e) {
            LogUtils.e(this.tag, "", e);
            CoreUtils.handleExceptions(e);
        }

    }

    /**
     * Converts seconds to milliseconds into a field of the base class, truncating the result: 2.5
     * gives 2500. Zero or negative values are refused and return false.
     */
    public boolean setSplashMaxLoadInterval(double seconds) {
        try {
            if (this.isUnavailable()) {
                return false;
            }

            if (seconds <= 0.0D) {
                LogUtils.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                return false;
            }

            this.maxLoadIntervalMillis = (long) (seconds * 1000.0D);
            return true;
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
            return false;
        }
    }

    /**
     * For example, 2 and 6 are refused with false, while 4 is stored and later passed to
     * setShowTime in applyConfig.
     */
    public boolean setSplashShowInterval(int interval) {
        try {
            if (this.isUnavailable()) {
                return false;
            }

            if (interval < minShowInterval) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                return false;
            }

            if (interval > maxShowInterval) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                return false;
            }

            this.showInterval = interval;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Keep
    private void eventSkipAd(String value) {
        LogUtils.d(this.tag, StringFog.a(new byte[]{}, new byte[]{}) + value);

        try {
            JSONObject object = new JSONObject();
            object.put(StringFog.a(new byte[]{}, new byte[]{}), value);
            EventManager.getInstance().onEvent(UUID.randomUUID().toString(), EventType.SPLASH_SKIP.toString(), object.toString(), System.currentTimeMillis(), true);
        } catch (Exception e) {
        }

    }

    @Keep
    private String getSplashLargeImageUrl() {
        if (this.isUnavailable()) {
            return "";
        } else {
            try {
                if (this.adLoader != null && this.adLoader.isReady() && this.adLoader.getHandler() != null) {
                    return ((AdSplashWrapBase) this.adLoader.getHandler().wrapAd).getSplashLargeImageUrl();
                }
            } catch (Exception e) {
            }

            return "";
        }
    }

    private static boolean isUnsupported() {
        return false;
    }

    @Override
    public final void onHandlerReady(APADIntegrationHandler handler) {
        super.onHandlerReady(handler);
        if (this.pendingPresent) {
            this.assembleAd(handler);
            this.pendingPresent = false;
        }

    }

    @Override
    public final void buildAd(APADIntegrationHandler handler, WrapADBase base) {
        AdSplashWrapBase splashBase = (AdSplashWrapBase) base;
        handler.wrapAd = splashBase;
        int loadHeight = this.bottomLayoutHeight > 0 ? CoreUtils.getScreenHeight(APCore.getContext()) - this.bottomLayoutHeight : CoreUtils.getScreenHeight(APCore.getContext());
        AdLoadParams params = (new AdLoadParams.Builder()).setHeight(loadHeight).setWidth(CoreUtils.getScreenWidth(APCore.getContext())).params;
        splashBase.setSplashRootView(this.rootView);
        splashBase.setDeepLinkTips(this.deeplinkTitle);
        // Maps platform events onto the listener notifications. onLoadSuccess, onLoadFail,
        // onExposure and the countdown events only log here and produce no listener callback.
        splashBase.constructObject(handler, params, new SplashAdListener() {
            @Override
            public final void onPresentTimeLeft(long timeLeft) {
                APAdSplash.this.notifyTimeLeft(timeLeft);
            }

            @Override
            public final void onCountdownStart() {
            }

            @Override
            public final void onCountdownEnd() {
            }

            @Override
            public final void onPresentSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                APAdSplash.this.notifyPresentSuccessAndWatch();
            }

            @Override
            public final void onClick(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                APAdSplash.this.notifyClick();
            }

            @Override
            public final void onPresentLanding(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                APAdSplash.this.notifyLandingPresented();
            }

            @Override
            public final void onDismissLanding(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                APAdSplash.this.notifyDismissLanding();
            }

            @Override
            public final void onApplicationWillEnterBackground(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                APAdSplash.this.notifyEnterBackground();
            }

            @Override
            public final void onRenderSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                APAdSplash.this.notifyRenderSuccess();
            }

            @Override
            public final void onConstructSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
                // Loading starts only after the platform reports that construction succeeded.
                splashBase.loadAd();
            }

            @Override
            public final void onLoadSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
            }

            @Override
            public final void onExposure(APADIntegrationHandler handler) {
                LogUtils.i(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName()));
            }

            @Override
            public final void onPresentFail(APADIntegrationHandler handler, String message) {
                LogUtils.w(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName(), message));
                // Whatever the platform message says, the listener receives the single
                // exposure-failure code.
                APAdSplash.this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE);
            }

            @Override
            public final void onLoadFail(APADIntegrationHandler handler, String message) {
                LogUtils.e(APAdSplash.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platform.getName(), message));
            }

            @Override
            public final void onDismiss() {
                LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                APAdSplash.this.notifyDismiss();
            }
        });
    }

    /**
     * The base class is notified first, then the listener.
     */
    @Override
    public final void notifyLoadSuccess() {
        super.notifyLoadSuccess();
        if (this.listener != null) {
            this.listener.onAPAdSplashLoadSuccess(this);
        }

    }

    @Override
    public final void notifyLoadFail(int code) {
        super.notifyLoadFail(code);
        if (this.listener != null) {
            this.listener.onAPAdSplashLoadFail(this, new APAdError(code, ErrorCodes.getErrorMsg(code)));
        }

    }

    private void notifyClick() {
        if (this.listener != null) {
            this.listener.onAPAdSplashClick(this);
        }

    }

    /**
     * The listener hears of the present first; then the destroy triggers are set up.
     */
    private void notifyPresentSuccessAndWatch() {
        if (this.listener != null) {
            this.listener.onAPAdSplashPresentSuccess(this);
        }
        this.presentAndWatch();
    }

    private void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onAPAdSplashDismiss(this);
        }

    }

    private void notifyLandingPresented() {
        if (this.listener != null) {
            this.listener.onAPAdSplashDidPresentLanding(this);
        }

    }

    private void notifyDismissLanding() {
        if (this.listener != null) {
            this.listener.onAPAdSplashDidDismissLanding(this);
        }

    }

    private void notifyEnterBackground() {
        if (this.listener != null) {
            this.listener.onAPAdSplashApplicationWillEnterBackground(this);
        }

    }

    private void notifyTimeLeft(long timeLeft) {
        if (this.listener != null) {
            this.listener.onAPAdSplashPresentTimeLeft(timeLeft);
        }

    }

    private void notifyRenderSuccess() {
        if (this.listener != null) {
            this.listener.onAPAdSplashRenderSuccess(this);
        }

    }

    /**
     * The flag is set before the callback, so the close-button and bottom-view setters already
     * refuse calls made from inside it.
     */
    private void notifyAssembleFailed(int code) {
        this.assembleFailed = true;
        if (this.listener != null) {
            this.listener.onAPAdSplashDidAssembleViewFail(this, new APAdError(code, ErrorCodes.getErrorMsg(code)));
        }

    }

    private void notifyPresentFail(int code) {
        if (this.listener != null) {
            this.listener.onAPAdSplashPresentFail(this, new APAdError(code, ErrorCodes.getErrorMsg(code)));
        }

    }

    /**
     * Copies the stored host settings onto a new root view. assembleAd calls it before sizing the
     * content area, so the bottomHeight set here is the one assembleAd subtracts.
     */
    private void applyConfig(SplashRootView root) {
        if (this.backgroundBitmap != null) {
            root.setSplashBackgroundColor(this.backgroundBitmap);
        }

        if (this.backgroundColor != -1) {
            root.setSplashBackgroundColor(this.backgroundColor);
        }

        if (this.skipView != null) {
            // The view is detached first because Android refuses to add a view that still has a
            // parent.
            ViewUtils.detach(this.skipView);
            root.setSkipView(this.skipView);
        }

        if (this.skipViewParams != null) {
            root.setSkipViewPosition(this.skipViewParams);
        }

        if (this.bottomLayoutView != null) {
            // Same detach as for the close view, so that addView below does not fail when the host
            // had placed the view somewhere.
            CoreUtils.removeSelfFromParent(this.bottomLayoutView);
            View bottomView = this.bottomLayoutView;
            int bottomHeight = this.bottomLayoutHeight;
            // The bottom view stays hidden and its height is taken from the ad content area.
            root.bottomHeight = bottomHeight;
            bottomView.setVisibility(View.GONE);
            root.bottomView = bottomView;
            root.hasBottomView = true;
            root.contentHeight -= (float) bottomHeight;
            root.addView(bottomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomHeight));
        }

        if (this.showInterval != -1) {
            // Values reach here only through setSplashShowInterval, so the value is 3, 4 or 5.
            root.setShowTime(this.showInterval);
        }

    }

    /**
     * markPresented runs before the post, so a second call made while the runnable waits is
     * ignored. The work runs from the container's message queue on the UI thread, and the height
     * it reads is whatever the container reports at that moment; a container not yet laid out
     * reports 0 and fails the height check.
     */
    private void assembleAd(APADIntegrationHandler handler) {
        if (!this.hasPresented()) {
            this.markPresented();
            this.containerView.post(new Runnable() {
                public final void run() {
                    // The container is emptied before it is validated, so even a rejected
                    // container loses its children.
                    CoreUtils.removeAllViews(APAdSplash.this.containerView);
                    if (!ContainerValidator.isValid(APAdSplash.this.containerView)) {
                        APAdSplash.this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL);
                        SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_CONTAINER_INVALID, EventParamBuilder.build(
                                new String[]{},
                                new Object[]{APAdSplash.this.slotId}));
                    } else {
                        LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                        int screenHeight = CoreUtils.getScreenHeight(APCore.getContext());
                        LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}) + screenHeight);
                        int containerHeight = APAdSplash.this.containerView.getHeight();
                        LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}) + containerHeight);
                        // The container must cover at least three quarters of the screen height.
                        int minHeight = (int) (screenHeight * 0.75);
                        LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}) + minHeight);
                        boolean tallEnough = containerHeight >= minHeight;
                        LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}) + "true");
                        if (!tallEnough) {
                            LogUtils.e(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                            APAdSplash.this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL);
                            SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_CONTAINER_INVALID, EventParamBuilder.build(
                                    new String[]{},
                                    new Object[]{APAdSplash.this.slotId}));
                        } else {
                            // A new root view is built for each assembly, and host settings are
                            // applied before the content size is set.
                            APAdSplash.this.rootView = new SplashRootView(APCore.getContext());
                            APAdSplash.this.applyConfig(APAdSplash.this.rootView);
                            SplashRootView root = APAdSplash.this.rootView;
                            int containerWidth = APAdSplash.this.containerView.getWidth();
                            // The content area takes the container's size, minus the bottom view
                            // height when there is one.
                            root.contentHeight = (float) APAdSplash.this.containerView.getHeight();
                            root.contentWidth = (float) containerWidth;
                            if (root.bottomHeight > 0) {
                                root.contentHeight -= (float) root.bottomHeight;
                            }

                            root.contentLayout.setLayoutParams(new LinearLayout.LayoutParams((int) root.contentWidth, (int) root.contentHeight));
                            WrapADBase wrapAd = (WrapADBase) handler.wrapAd;
                            // When the wrapped ad is not a splash wrapper, nothing is added,
                            // showAd is not called and no callback follows.
                            if (wrapAd instanceof AdSplashWrapBase) {
                                AdSplashWrapBase splashBase = (AdSplashWrapBase) wrapAd;
                                splashBase.setSplashRootView(APAdSplash.this.rootView);
                                // The root view is attached before showAd, so the ad renders into
                                // a view that is already in the container.
                                APAdSplash.this.containerView.addView(APAdSplash.this.rootView);
                                splashBase.showAd();
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Only onActivityDestroyed acts. It destroys the splash when the destroyed activity's hash
     * matches the one recorded by resolveActivity.
     */
    private class ActivityDestroyCallbacks implements Application.ActivityLifecycleCallbacks {
        private ActivityDestroyCallbacks() {
        }

        public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        public final void onActivityDestroyed(@NonNull Activity activity) {
            if (activity != null && activity.hashCode() == APAdSplash.this.activityHash) {
                LogUtils.i(APAdSplash.this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                APAdSplash.this.destroy();
            }

        }

        public final void onActivityResumed(@NonNull Activity activity) {
        }

        public final void onActivityPaused(@NonNull Activity activity) {
        }

        public final void onActivityStopped(@NonNull Activity activity) {
        }

        public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        public final void onActivityStarted(@NonNull Activity activity) {
        }
    }

    /**
     * One instance, created in the instance initializer, so registering and unregistering use the
     * same object.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private boolean isAssembleFailed() {
        return this.assembleFailed;
    }

    /**
     * Sets up two destroy triggers: the host activity being destroyed, and the root view leaving
     * the window.
     */
    private void presentAndWatch() {
        this.registerLifecycleCallbacks();
        if (this.rootView != null) {
            this.rootView.addOnAttachStateChangeListener(new SplashDetachListener(this));
        }

    }

    private void watchDetach() {
        if (this.rootView != null) {
            this.rootView.addOnAttachStateChangeListener(new SplashDetachListener(this));
        }

    }

    /**
     * resolveActivity records activityHash as a side effect, and the callback needs that value to
     * match. Registration is skipped when the splash is already destroyed or the activity is gone,
     * and any error is only logged.
     */
    private void registerLifecycleCallbacks() {
        try {
            Activity activity = this.resolveActivity();
            if (!this.isDestroyed() && activity != null && !activity.isDestroyed()) {
                ((Application) APCore.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
        } catch (Throwable e) {
            LogUtils.w(this.tag, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    /**
     * Prefers the activity that hosts the container and falls back to the currently resumed one.
     * The hash is recorded only when one of them is found.
     */
    private Activity resolveActivity() {
        Activity activity = ActivityHandler.getActivityFromView(this.containerView);
        if (activity == null) {
            activity = ActivityHandler.getCurrentResumedActivity();
        }

        if (activity != null) {
            this.activityHash = activity.hashCode();
        }

        return activity;
    }

    /**
     * Errors from the application context are logged and not rethrown, so destroy still completes.
     */
    private void unregisterLifecycleCallbacks() {
        if (this.lifecycleCallbacks != null) {
            try {
                ((Application) APCore.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            } catch (Throwable e) {
                LogUtils.w(this.tag, StringFog.a(new byte[]{}, new byte[]{}), e);
            }
        }

    }

    {
        // The instance initializer runs before the constructor body, so the final callbacks field
        // is set before any method can use it.
        this.lifecycleCallbacks = new APAdSplash.ActivityDestroyCallbacks();
    }
}
