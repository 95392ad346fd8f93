/*
 * Wraps one third-party ad network SDK behind a common lifecycle. The subclass supplies SDK init,
 * ad creation, loading and showing, and this base class turns network callbacks into listener
 * calls and timed analytics events. Set the dynamic config first, then call constructObject: it
 * checks that the SDK class exists (loading config if needed), runs initSdk, then createNetworkAd,
 * and only then do loadAd and showAd pass their guard. Every report reads and updates timestamps
 * kept on the shared APADIntegrationHandler, so each event's elapsed time depends on which earlier
 * event last set them. Exposure registers a foreground/background monitor under a per-exposure
 * key, which close, view detach or destroy removes.
 */
package com.pelbeza.sdk.ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.utils.guard.ClickMistakeGuard;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.dynamic.DynamicConfig;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.ConfigLoader;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.EventParamBuilder;
import com.pelbeza.sdk.core.utils.ExceptionUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.SystemUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告包装基类，统一管理网络广告的初始化、加载、展示与事件上报。
 */

@Keep
abstract public class WrapADBase<T extends AdEventListener> implements AdOperations<T> {
    /**
     * Must be called before constructObject: a null config makes getSdkClassName throw inside
     * constructObject's try, which is then reported as a construct failure.
     */
    public void setDynamicConfig(DynamicConfig dynamicConfig) {
        mDynamicConfig = dynamicConfig;
    }

    private DynamicConfig mDynamicConfig;
    
    /**
     * Set by showAd just before showNetworkAd; reportAdRender measures from it when positive and
     * otherwise falls back to the handler's lastShowEventTime.
     */
    protected long mRenderStartTime;

    /**
     * Called only after initSdk reports success; any exception it throws resets isInitSuccess and
     * is reported as a construct failure instead of completion.
     */
    protected abstract void createNetworkAd(AdLoadParams params) throws Exception;

    /**
     * Called by loadAd after START_REQUEST is reported; anything it throws becomes a request
     * failure through callbackAdRequestOrLoadFailed with isRequest true.
     */
    protected abstract void loadNetworkAd() throws Exception;

    /**
     * Construction finishes only through the callback: onSuccess goes on to create the ad,
     * onFailure marks the construct failed, and a synchronous throw is caught by doInitStuff.
     */
    protected abstract void initSdk(String appId, String appKey, SdkInitCallback callback);

    public int[] videoPlayProgressReportPoints = new int[]{25, 50, 75, 100};

    /**
     * Key this instance registers under with AppLifecycleTracker; unregister always uses the
     * current value, so the key must not change between a registration and its removal. The first
     * exposure replaces this random value with a descriptive one.
     */
    protected String appRunningStateMonitorKey = UUID.randomUUID().toString();

    /**
     * Captured once from APCore when the wrapper is created, not looked up per call.
     */
    private final Context context = APCore.getContext();
    /**
     * Held weakly so the wrapper does not keep a finished Activity alive; getActivity refills it
     * when cleared.
     */
    private WeakReference<Activity> activityRef;
    private final boolean isClicked = false;
    private String platformName;
    private String placementId;

    /**
     * Once true it stays true, and both loadAd and showAd refuse to proceed.
     */
    private boolean isConstructFailure;
    /**
     * Set true only in the init callback before createNetworkAd runs, and reset to false on any
     * later failure in construction.
     */
    private boolean isInitSuccess = false;

    public WrapADBase() {
    }

    /**
     * Assigned in constructObject; every callback method checks it for null before forwarding.
     */
    private T listener;

    public T getListener() {
        return listener;
    }

    /**
     * Source of slot and placement config and of all event timestamps; each report method returns
     * without reporting when this is null.
     */
    private APADIntegrationHandler integrationHandler;

    public APADIntegrationHandler getIntegrationHandler() {
        return integrationHandler;
    }

    /**
     * Base log tag; setPlatformName appends to it.
     */
    public String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * One-shot guard so only the first request or load failure reaches the listener and analytics;
     * it is never reset.
     */
    private boolean isLoadFiled = false;

    public String deepLinkTips;

    @Override
    public void setDeepLinkTips(String deepLinkTips) {
        // Empty or null input is ignored, so an earlier non-empty value is kept.
        if (CoreUtils.isNotEmpty(deepLinkTips)) this.deepLinkTips = deepLinkTips;
    }

    public void logD(String msg, Object... args) {
        // msg is a String.format pattern whose specifiers are filled from args; a stray format
        // specifier with no matching argument makes format throw before anything is logged.
        LogUtils.d(TAG, String.format(msg, args));
    }

    public void logI(String msg, Object... args) {
        LogUtils.i(TAG, String.format(msg, args));
    }

    public void logW(String msg, Object... args) {
        LogUtils.w(TAG, String.format(msg, args));
    }

    protected void logE(String msg, Object... args) {
        LogUtils.e(TAG, String.format(msg, args));
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
        // Appends rather than replaces, so calling this twice adds the platform name to the tag
        // twice.
        TAG += StringFog.decrypt(new byte[]{}, new byte[]{}) + this.platformName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public Activity getActivity() {
        // Treats both a missing reference and a cleared one as absent.
        Activity activity = activityRef == null || activityRef.get() == null ? null : activityRef.get();
        if (activity == null) {
            // Falls back to the currently resumed Activity and caches whatever comes back, so a
            // null result is looked up again on the next call.
            activity = AppLifecycleTracker.getCurrentlyResumedActivity();
            setActivity(activity);
        }
        return activity;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setActivity(Activity activity) {
        // A null activity is wrapped too, which getActivity later treats as absent.
        activityRef = new WeakReference<>(activity);
    }

    protected void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        // Never returns null: an explicit non-empty id wins, then the handler's config id,
        // otherwise an empty string.
        String retStr = "";
        if (CoreUtils.isNotEmpty(placementId)) {
            retStr = placementId;
        } else if (getIntegrationHandler() != null) {
            retStr = getIntegrationHandler().config.placementId;
        }
        return retStr;
    }

    public String getSlotId() {
        // Empty when there is no handler; this id keys the mistaken-click counters.
        String slotId = "";
        if (getIntegrationHandler() != null) {
            slotId = getIntegrationHandler().slotId;
        }
        return slotId;
    }

    public AdViewInfo getViewInfo(View realView) {
        final AdViewInfo viewInfo = new AdViewInfo();
        // A null view yields a fresh AdViewInfo with none of the size or position fields set.
        if (realView == null) return viewInfo;
        viewInfo.height = realView.getHeight();
        viewInfo.width = realView.getWidth();
        // getX and getY are relative to the parent and truncated toward zero, so 12.7 becomes 12.
        viewInfo.posX = (int) realView.getX();
        viewInfo.posY = (int) realView.getY();
        return viewInfo;
    }

    /**
     * 构造广告对象：SDK不可用时先加载，之后初始化SDK并创建网络广告
     *
     * @param slotIntegrationHandler 广告位集成处理器
     * @param adLoadParams           广告请求参数
     */
    public void constructObject(final APADIntegrationHandler slotIntegrationHandler, final AdLoadParams adLoadParams, final T listener) {
        // Listener and handler are stored first so failure paths taken later in this method can
        // update the handler's load state.
        try {
            this.listener = listener;
            this.integrationHandler = slotIntegrationHandler;

            // Whether this class can be found decides between initialising right away and loading
            // config first.
            final String className = mDynamicConfig.getSdkClassName();

            logD(StringFog.decrypt(new byte[]{}, new byte[]{}), getPlatformName(), adLoadParams, className);
            if (!isSdkAvailable(className)) {
                // Only when the SDK config asks for it, a rooted device or either emulator check
                // is enough to give up before loading anything.
                if (APConfigManager.getInstance().getSdkConfig().blockSdkLoadOnEmulator() && (SystemUtils.isRooted() || SystemUtils.isEmulator() || SystemUtils.isEmulator(APCore.getContext()))) {
                    LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    return;
                }
                // Result arrives through the callback; the class is checked again on success
                // because construction can only go on once it can be found.
                ConfigLoader.load(mDynamicConfig, new ConfigLoader.ConfigCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isSdkAvailable(className)) {
                            LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            return;
                        }
                        doInitStuff(slotIntegrationHandler, adLoadParams);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + error);
                        callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + error);
                    }
                });
                // Return here so doInitStuff runs only from the config callback, not a second time
                // below.
                return;
            }
            doInitStuff(slotIntegrationHandler, adLoadParams);
        } catch (Throwable throwable) {
            isInitSuccess = false;
            printStackTrace(throwable);
            callbackAdConstructObjectFailed("" + ExceptionUtils.getStackTraceText(throwable));
        }
    }

    private void doInitStuff(final APADIntegrationHandler slotIntegrationHandler, final AdLoadParams adLoadParams) {
        // Logs the handler's config, or null when there is no handler.
        LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + (slotIntegrationHandler != null ? slotIntegrationHandler.config : null) + StringFog.decrypt(new byte[]{}, new byte[]{}) + adLoadParams);
        try {
            // Dereferences the handler's config, so a null handler or config throws here and is
            // caught below as a construct failure.
            initSdk(slotIntegrationHandler.config.appId, slotIntegrationHandler.config.appKey, new SdkInitCallback() {
                @Override
                public void onSuccess() {
                    try {
                        // Marked true before createNetworkAd so the flag reflects SDK init; it is
                        // set back to false if creation throws.
                        isInitSuccess = true;
                        logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
                        createNetworkAd(adLoadParams);
                        // Completion is signalled only after the network ad object exists.
                        callbackAdConstructObjectComplete();
                    } catch (Exception exception) {
                        isInitSuccess = false;
                        callbackAdConstructObjectFailed("" + ExceptionUtils.getStackTraceText(exception));
                    }
                }

                @Override
                public void onFailure(String error) {
                    isInitSuccess = false;
                    LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + error);
                    callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + error);
                }
            });
        } catch (Throwable throwable) {
            LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), throwable);
            isInitSuccess = false;
            callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + ExceptionUtils.getStackTraceText(throwable));
        }
    }

    protected void callbackAdConstructObjectComplete() {
        // Failure never reaches the listener this way; callbackAdConstructObjectFailed only sets
        // flags and the handler's load state.
        if (listener != null) {
            listener.onConstructComplete(getIntegrationHandler());
        }
    }

    protected void callbackAdConstructObjectFailed(String errMsg) {
        // Permanently blocks loadAd and showAd for this instance.
        isConstructFailure = true;
        logE(StringFog.decrypt(new byte[]{}, new byte[]{}), errMsg);
        if (integrationHandler != null)
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.INIT_FAILED; //更新状态为初始化失败
    }

    protected void printStackTrace(Throwable throwable) {
        LogUtils.e(TAG, "", throwable);
    }

    protected void watchingViewAttachStateToUnregisterAppRunningState(final View adView) {
        // Null views are logged and ignored. Detaching the view removes the monitor, so a
        // background event after the ad leaves the screen is not reported.
        LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + adView);
        if (null != adView) {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // 广告视图脱离界面框架时，取消广告运行状态监听
                    unregisterAppRunningStateMonitor();
                }
            });
        }
    }

    protected void registerAppRunningStateMonitor(final AdViewInfo viewInfo) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName() + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
        // Once destroyed, no new monitor is registered.
        if (isDestroyed) return;

        AppLifecycleTracker.registerAppRunningStateMonitor(appRunningStateMonitorKey, new AppLifecycleTracker.AppRunningStateMonitor() {
            @Override
            public void onEnterBackground() {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName() + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
                // Going to background reports DISENGAGE measured from lastShowEventTime and then
                // restarts that clock.
                reportAdDisengage(viewInfo);
                unregisterAppRunningStateMonitorIfAdAlreadyDestroyed();
            }

            @Override
            public void onEnterForeground() {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName() + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
                // ENGAGE does not restart the clock, so it measures time spent in background:
                // backgrounded 3000 ms after exposure, then foregrounded 2000 ms later, reports
                // 3000 then 2000.
                reportAdEngage(viewInfo);
                unregisterAppRunningStateMonitorIfAdAlreadyDestroyed();
            }
        });
    }

    private void unregisterAppRunningStateMonitorIfAdAlreadyDestroyed() {
        // Covers an ad destroyed after registration, whose monitor is dropped on its next
        // lifecycle event.
        if (isDestroyed) unregisterAppRunningStateMonitor();
    }

    protected void unregisterAppRunningStateMonitor() {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName() + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
        // Can run several times (close, detach, destroy); each call uses the key current at that
        // moment.
        AppLifecycleTracker.unregisterAppRunningStateMonitor(appRunningStateMonitorKey);
    }

    /**
     * compareAndSet lets only the first caller, on any thread, run the exposure or load-success
     * path.
     */
    private final AtomicBoolean exposureCalled = new AtomicBoolean(false);
    private final AtomicBoolean successCalled = new AtomicBoolean(false);

    public void callbackAdExposure(final AdViewInfo viewInfo) {
        // 为避免上报重复
        if (exposureCalled.compareAndSet(false, true)) {
            if (listener != null) {
                listener.onExposure(getIntegrationHandler());
            }
            // The key has to be regenerated before registerAppRunningStateMonitor so register and
            // the later unregister use the same value.
            generateAppRunningStateMonitorKey();
            // Also sets the handler's exposureTime, the baseline for later click, skip and close
            // reports.
            reportAdExposure(viewInfo); // 上报广告有效曝光事件
            registerAppRunningStateMonitor(viewInfo); // 注册应用前后台切换监听器
        } else {
            logI(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    private void generateAppRunningStateMonitorKey() {
        try {
            // Combines platform, integration key, placement and a fresh UUID so each exposure gets
            // a distinct key.
            appRunningStateMonitorKey = getPlatformName() + StringFog.decrypt(new byte[]{}, new byte[]{}) + getIntegrationHandler().config.integrationKey + StringFog.decrypt(new byte[]{}, new byte[]{}) + getIntegrationHandler().config.placementId + StringFog.decrypt(new byte[]{}, new byte[]{}) + UUID.randomUUID().toString();
        } catch (Throwable e) {
            // A null handler or config throws above; a plain random UUID is used instead.
            appRunningStateMonitorKey = UUID.randomUUID().toString();
        }
    }

    public void callbackAdOpenLandingPage(String url, List<String> jumpHistory) {
        // Reporting the landing sets lastEventTime, which the matching landing-close report
        // measures from.
        if (listener != null) listener.onOpenLandingPage(getIntegrationHandler());
        reportAdLanding(url, jumpHistory);
    }

    public void callbackAdCloseLandingPage(String url, List<String> jumpHistory) {
        if (listener != null) listener.onCloseLandingPage(getIntegrationHandler());
        reportAdLandingClose(url, jumpHistory);
    }

    public void callbackAdClickedAndReportClickType(AdViewInfo viewInfo, int clickType) {
        // Only when the guard is enabled for this slot and placement is a click checked for being
        // a mistake.
        if (ClickMistakeGuard.isMistakeCheckEnabled(getSlotId(), getPlacementId())) { // 需要判断是否为误点类型的点击
            boolean isClickByMistake = ClickMistakeGuard.isClickByMistake(getSlotId(), getPlacementId());
            LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + isClickByMistake);
            if (isClickByMistake) { // 是，仅处理为误点逻辑
                // A mistaken click is reported separately and returns early, so the listener's
                // onClick and the CLICK event are skipped.
                handlerAdClickByMistake(viewInfo);
                return;
            } else { // 否
                // A genuine click clears the slot's mistake counter before normal click handling.
                ClickMistakeGuard.resetMistakeCount(getSlotId()); // 重置误点计数
            }
        }
        callbackAdClicked(viewInfo, clickType);
    }

    protected void handlerAdClickByMistake(AdViewInfo adViewInfo) {
        // Reporting updates the handler's clickTime, then the guard records the mistake and clears
        // the slot's count.
        reportAdClickByMistake(adViewInfo);
        ClickMistakeGuard.recordMistakeClick();
        ClickMistakeGuard.resetMistakeCount(getSlotId());
    }

    public void callbackAdClicked(AdViewInfo viewInfo) {
        // Public entry point that passes click type 1 through the mistake check.
        callbackAdClickedAndReportClickType(viewInfo, 1);
    }

    protected void callbackAdClicked(AdViewInfo viewInfo, int clickType) {
        // The listener is told about the click even when there is no handler to report to.
        if (listener != null) listener.onClick(getIntegrationHandler());
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Later landing, deeplink, download-start and app-store reports measure their elapsed time
        // from this.
        handler.clickTime = System.currentTimeMillis();
        // Ten values: time since exposure, two zeros, width, height, down x/y, up x/y, then the
        // click type; with no view info every touch value is zero.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, 0, 0, 0, 0, 0, 0, clickType} : new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, viewInfo.width, viewInfo.height, viewInfo.downX, viewInfo.downY, viewInfo.upX, viewInfo.upY, clickType};
        handler.reportEvent(EventType.CLICK, EventParamBuilder.build(new String[]{}, arr));
    }

    public void callbackAdClose(AdViewInfo viewInfo) {
        // Closing also clears the slot's mistake-click count and stops background tracking for
        // this ad.
        if (listener != null) listener.onClose();
        ClickMistakeGuard.resetMistakeCount(getSlotId());
        reportAdClose(viewInfo);
        unregisterAppRunningStateMonitor();
    }

    public void callbackAdRequestOrLoadFailed(APIBaseAD adapter, String msg, boolean isRequest) {
        // Later failures on the same instance are dropped entirely, listener included.
        if (isLoadFiled) return;
        isLoadFiled = true;
        if (listener != null) listener.onLoadFailed(getIntegrationHandler(), msg);
        // isRequest picks REQUEST_FAILED, timed from the request start, over LOAD_FAILED, timed
        // from the last event.
        if (isRequest) reportAdRequestFailed(msg);
        else reportAdLoadFailed(adapter);
    }

    public void callbackAdExposureFailed(String msg) {
        // Not guarded, so every call notifies the listener and reports again.
        if (listener != null) listener.onExposureFailed(getIntegrationHandler(), msg);
        reportAdExposureFailed();
    }

    public void callbackAdLoadSuccess(APIBaseAD adapter) {
        // A second success call is only logged; reportAdLoadSuccess also skips when the handler
        // already flags load success as reported.
        if (successCalled.compareAndSet(false, true)) {
            if (listener != null) listener.onLoadSuccess(getIntegrationHandler());
            reportAdLoadSuccess(adapter);
        } else {
            logI(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void callbackAdFill(APIBaseAD adapter) {
        // Not guarded; each call notifies the listener and reports FILL.
        if (listener != null) listener.onFill(getIntegrationHandler());
        reportAdFill(adapter);
    }

    public void callbackThirdAdFillAndLoadSuccess(APIBaseAD adapter) {
        // Produces FILL, SERVE, START_LOAD and then LOAD_SUCCESS in that order.
        callbackThirdAdFillAndStartLoad(adapter);
        callbackAdLoadSuccess(adapter);
    }

    public void callbackThirdAdFillAndStartLoad(APIBaseAD adapter) {
        // FILL sets lastEventTime, so START_LOAD measures from the fill and then restarts the
        // clock for LOAD_SUCCESS.
        callbackAdFill(adapter);
        reportAdServe(adapter);
        reportAdStartLoad(adapter);
    }

    public void callbackApplicationWillEnterBackground() {
        // Forwarded to the listener only; nothing is reported.
        if (listener != null) listener.onEnterBackground(getIntegrationHandler());
        // 暂无上报
    }

    @Override
    public void loadAd() {
        try {
            logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Before successful construction this returns with only a log line, and no failure
            // callback reaches the listener.
            if (isConstructFailure || !isInitSuccess) {
                logE(StringFog.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // Sets requestStartTime, which SERVE, FILL and REQUEST_FAILED measure from.
            reportAdStartRequest(); // 开始请求广告
            loadNetworkAd();
        } catch (Throwable throwable) {
            LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), throwable);
            // Any throwable from loading is reported as a request failure with no adapter.
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}) + ExceptionUtils.getStackTraceText(throwable), true);
        }
    }

    @Override
    public void showAd() {
        try {
            logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Same gate as loadAd: nothing is shown and no exposure failure is reported.
            if (isConstructFailure || !isInitSuccess) {
                LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // Recorded before showNetworkAd so a render report measures from this call; e.g.
            // showAd at 1000 ms and render at 1350 ms gives 350.
            mRenderStartTime = System.currentTimeMillis();
            showNetworkAd();
        } catch (Throwable throwable) {
            LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), throwable);
            // A throw while showing reports an exposure failure and notifies the listener.
            callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + ExceptionUtils.getStackTraceText(throwable));
        }
    }

    /**
     * Does nothing by default; wrappers that show ads themselves override it.
     */
    protected void showNetworkAd() throws Exception {
    }

    @Override
    public void destroy() {
        try {
            // Errors from subclass cleanup are logged and swallowed so the destroyed flag is still
            // set.
            onDestroy();
        } catch (Throwable throwable) {
            LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), throwable);
        }
        isDestroyed = true;
    }

    protected void onDestroy() throws Exception {
        // Subclasses that override should call this; otherwise the monitor lingers until a
        // lifecycle event finds the ad destroyed.
        unregisterAppRunningStateMonitor();
    }

    private boolean isDestroyed = false;

    /**
     * Checked before registering a monitor and after each foreground or background event.
     */
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isSdkAvailable(String className) {
        // The SDK counts as present exactly when CoreUtils finds the named class.
        return CoreUtils.isClassExist(className);
    }

    protected void reportAdServeAndStartLoad(APIBaseAD adapter) {
        // SERVE then START_LOAD without the FILL event or listener call.
        reportAdServe(adapter);
        reportAdStartLoad(adapter);
    }

    protected void reportAdStartRequest() {
        // Report methods share this pattern: read the handler once into a local and skip reporting
        // when it is null.
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;

        handler.requestStartTime = System.currentTimeMillis();
        // Sets the request clock and the REQUESTING state before reporting, so the event sees
        // both.
        handler.loadState = APADIntegrationHandler.APIntegrationLoadState.REQUESTING;
        handler.reportEvent(EventType.START_REQUEST, null);
    }

    protected void reportAdRequestFailed(String msg) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.loadState = APADIntegrationHandler.APIntegrationLoadState.LOAD_FAILED;
        // Elapsed time runs from the request start set by reportAdStartRequest.
        handler.reportEvent(EventType.REQUEST_FAILED, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.requestStartTime), msg}));
    }

    public void reportAdServe(APIBaseAD adapter) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Timed from the request start; no timestamp is changed.
        handler.reportEvent(adapter, APADIntegrationHandler.elapsedSince(handler.requestStartTime), EventType.SERVE);
    }

    protected void reportAdFill(APIBaseAD adapter) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // lastEventTime is set before reporting, while FILL itself is timed from the request
        // start.
        handler.lastEventTime = System.currentTimeMillis();
        handler.loadState = APADIntegrationHandler.APIntegrationLoadState.FILLED;
        handler.reportEvent(adapter, APADIntegrationHandler.elapsedSince(handler.requestStartTime), EventType.FILL);
    }

    public void reportAdStartLoad(APIBaseAD adapter) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;

        // Timed from the fill, then restarted so LOAD_SUCCESS or LOAD_FAILED measures load
        // duration.
        handler.reportEvent(adapter, APADIntegrationHandler.elapsedSince(handler.lastEventTime), EventType.START_LOAD);
        handler.lastEventTime = System.currentTimeMillis();
    }

    protected void reportAdLoadFailed(APIBaseAD adapter) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.loadState = APADIntegrationHandler.APIntegrationLoadState.LOAD_FAILED;
        // Measured from the last event, normally START_LOAD.
        handler.reportEvent(adapter, APADIntegrationHandler.elapsedSince(handler.lastEventTime), EventType.LOAD_FAILED);
    }

    protected void reportAdLoadSuccess(APIBaseAD adapter) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        if (handler.loadSuccessReported) {
            LogUtils.w(APADIntegrationHandler.TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // Starts the show-phase clock that exposure, render, video and engagement reports measure
        // from.
        handler.lastShowEventTime = System.currentTimeMillis();
        handler.loadState = APADIntegrationHandler.APIntegrationLoadState.LOAD_SUCCESS;
        handler.reportEvent(adapter, APADIntegrationHandler.elapsedSince(handler.lastEventTime), EventType.LOAD_SUCCESS);
    }

    public void reportAdLanding(String url, List<String> jumpHistory) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Set first so LANDING_CLOSE later measures how long the landing page stayed open; the
        // landing itself is timed from the click.
        handler.lastEventTime = System.currentTimeMillis();
        handler.reportEvent(EventType.LANDING, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.clickTime), url, jumpHistory}));
    }

    protected void reportAdLandingClose(String url, List<String> jumpHistory) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Timed from the landing open, or from whichever event last set lastEventTime.
        handler.reportEvent(EventType.LANDING_CLOSE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), url, jumpHistory}));
    }

    protected void reportAdExposureFailed() {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // A failed exposure still sets exposureTime, so later click or close timing starts here.
        handler.exposureTime = System.currentTimeMillis();
        // Passed as a null view cast to AdViewInfo; elapsed time is taken before the show clock is
        // restarted.
        handler.reportEvent((AdViewInfo) null, APADIntegrationHandler.elapsedSince(handler.lastShowEventTime), EventType.EXPOSURE_FAILED);
        handler.lastShowEventTime = System.currentTimeMillis();
    }

    protected void reportAdExposure(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.exposureTime = System.currentTimeMillis();
        // Measured from the load success or previous show event, then the show clock restarts.
        handler.reportEvent(viewInfo, APADIntegrationHandler.elapsedSince(handler.lastShowEventTime), EventType.EXPOSURE);
        handler.lastShowEventTime = System.currentTimeMillis();
    }

    public void reportAdRender(AdViewInfo adViewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;

        // Without a showAd call the render is timed from the last show event; mRenderStartTime is
        // not cleared, so later renders still measure from the same showAd.
        long renderStartTime = mRenderStartTime <= 0L ? handler.lastShowEventTime : mRenderStartTime;
        handler.reportEvent(adViewInfo, APADIntegrationHandler.elapsedSince(renderStartTime), EventType.RENDER);
        handler.lastShowEventTime = System.currentTimeMillis();
    }

    public void reportAdDownloadStart(String url, String fileSavePath) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Both clocks are set even when no event is sent, so later download events still measure
        // from here.
        handler.lastEventTime = handler.downloadStartTime = System.currentTimeMillis();
        // DOWNLOAD_START is sent only with a non-empty save path, timed from the click.
        if (CoreUtils.isNotEmpty(fileSavePath)) {
            handler.reportEvent(EventType.DOWNLOAD_START, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.clickTime), url, fileSavePath}));
        }
    }

    public void reportAdDownloadFailed(String url, String fileSavePath) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Timed from the download start, not from the last pause or resume.
        handler.reportEvent(EventType.DOWNLOAD_FAILED, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.downloadStartTime), url, fileSavePath}));
    }

    public void reportAdDownloadResume(String url, String fileSavePath, double progress) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Measured from the previous download event and then restarted: start at 0, pause at 4000
        // and resume at 6000 reports 4000 and 2000.
        handler.reportEvent(EventType.DOWNLOAD_RESUME, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), url, fileSavePath, progress}));
        handler.lastEventTime = System.currentTimeMillis();
    }

    public void reportAdDownloadPause(String url, String fileSavePath, double progress) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.reportEvent(EventType.DOWNLOAD_PAUSE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), url, fileSavePath, progress}));
        handler.lastEventTime = System.currentTimeMillis();
    }

    public void reportAdDownloadComplete(String url, String fileSavePath) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Set before reporting so INSTALL_START measures from completion; the event itself covers
        // the whole download since its start.
        handler.lastEventTime = System.currentTimeMillis();
        handler.reportEvent(EventType.DOWNLOAD_COMPLETE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.downloadStartTime), url, fileSavePath}));
    }

    public void reportAdInstallStart(String url, String fileSavePath) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Restarts the clock so INSTALL_COMPLETE measures how long installing took.
        handler.reportEvent(EventType.INSTALL_START, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), url, fileSavePath}));
        handler.lastEventTime = System.currentTimeMillis();
    }

    public void reportAdInstallComplete(String url, String fileSavePath) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.reportEvent(EventType.INSTALL_COMPLETE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), url, fileSavePath}));
    }

    public void reportAdDeeplinkBegin(String deeplinkUrl) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Set first so the failed, unable and success reports measure from this begin; the begin
        // is timed from the click.
        handler.lastEventTime = System.currentTimeMillis();
        handler.reportEvent(EventType.DEEPLINK_BEGIN, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.clickTime), deeplinkUrl}));
    }

    public void reportAdDeeplinkFailed(String deeplinkUrl) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Timed from the last event, normally the deeplink begin.
        handler.reportEvent(EventType.DEEPLINK_FAILED, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), deeplinkUrl}));
    }

    public void reportAdDeeplinkUnable(String deeplinkUrl) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.reportEvent(EventType.DEEPLINK_UNABLE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), deeplinkUrl}));
    }

    public void reportAdDeeplinkSuccess(String deeplinkUrl) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.reportEvent(EventType.DEEPLINK_SUCCESS, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), deeplinkUrl}));
    }

    protected void reportAdOpenAppStore(String url) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Same pattern as the landing page: opening sets lastEventTime, closing measures from it.
        handler.lastEventTime = System.currentTimeMillis();
        handler.reportEvent(EventType.OPEN_APP_STORE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.clickTime), url}));
    }

    protected void reportAdCloseAppStore(String url) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.reportEvent(EventType.CLOSE_APP_STORE, EventParamBuilder.build(new String[]{}, new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), url}));
    }

    protected void reportAdClickByMistake(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        handler.clickTime = System.currentTimeMillis();
        // Nine values, like a click without the click type; position fields are zero, and
        // clickTime is updated as a real click would do.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, 0, 0, 0, 0, 0, 0} : new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, viewInfo.width, viewInfo.height, viewInfo.downX, viewInfo.downY, viewInfo.upX, viewInfo.upY};
        handler.reportEvent(EventType.CLICK_BY_MISTAKE, EventParamBuilder.build(new String[]{}, arr));
    }

    public void reportAdSkip(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Unlike click, the second and third values carry the view position.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, 0, 0, 0, 0, 0, 0} : new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), viewInfo.posX, viewInfo.posY, viewInfo.width, viewInfo.height, viewInfo.downX, viewInfo.downY, viewInfo.upX, viewInfo.upY};
        handler.reportEvent(EventType.SKIP, EventParamBuilder.build(new String[]{}, arr));
    }

    protected void reportAdSkipPassive(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Passive skips carry only touch coordinates; size and position are zero.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, 0, 0, 0, 0, 0, 0} : new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, 0, 0, viewInfo.downX, viewInfo.downY, viewInfo.upX, viewInfo.upY};
        handler.reportEvent(EventType.SKIP_PASSIVE, EventParamBuilder.build(new String[]{}, arr));
    }

    public void reportAdClose(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Same layout as a skip: time since exposure, position, size, then touch points.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), 0, 0, 0, 0, 0, 0, 0, 0} : new Object[]{APADIntegrationHandler.elapsedSince(handler.exposureTime), viewInfo.posX, viewInfo.posY, viewInfo.width, viewInfo.height, viewInfo.downX, viewInfo.downY, viewInfo.upX, viewInfo.upY};
        handler.reportEvent(EventType.CLOSE, EventParamBuilder.build(new String[]{}, arr));
    }

    protected void reportAdVideoStart(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Rebases the event clock on the last show event, so progress and pause reports measure
        // from the video start.
        handler.lastEventTime = handler.lastShowEventTime;
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), 0, 0, 0, 0} : new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), viewInfo.width, viewInfo.height, viewInfo.posX, viewInfo.posY};
        handler.reportEvent(EventType.VIDEO_START, EventParamBuilder.build(new String[]{}, arr));
    }

    public void reportAdVideoProgress(AdViewInfo viewInfo, double playedDuration) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Does not restart the clock, so successive progress reports share one baseline until a
        // pause.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), 0, 0, 0, 0, playedDuration} : new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), viewInfo.width, viewInfo.height, viewInfo.posX, viewInfo.posY, playedDuration};
        handler.reportEvent(EventType.VIDEO_PROGRESS, EventParamBuilder.build(new String[]{}, arr));
    }

    public void reportAdVideoPause(AdViewInfo viewInfo, double pausedDuration) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), 0, 0, 0, 0, pausedDuration} : new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), viewInfo.width, viewInfo.height, viewInfo.posX, viewInfo.posY, pausedDuration};
        handler.reportEvent(EventType.VIDEO_PAUSE, EventParamBuilder.build(new String[]{}, arr));
        // Restarted after reporting so the next resume reports how long the video stayed paused.
        handler.lastEventTime = System.currentTimeMillis();
    }

    public void reportAdVideoResume(AdViewInfo viewInfo, double playedDuration) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), 0, 0, 0, 0, playedDuration} : new Object[]{APADIntegrationHandler.elapsedSince(handler.lastEventTime), viewInfo.width, viewInfo.height, viewInfo.posX, viewInfo.posY, playedDuration};
        // The clock is not restarted, so progress after a resume still measures from the pause.
        handler.reportEvent(EventType.VIDEO_RESUME, EventParamBuilder.build(new String[]{}, arr));
    }

    protected void reportAdVideoComplete(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Timed from the last show event rather than from the video start.
        final Object[] arr = viewInfo == null ? new Object[]{APADIntegrationHandler.elapsedSince(handler.lastShowEventTime), 0, 0, 0, 0} : new Object[]{APADIntegrationHandler.elapsedSince(handler.lastShowEventTime), viewInfo.width, viewInfo.height, viewInfo.posX, viewInfo.posY};
        handler.reportEvent(EventType.VIDEO_COMPLETE, EventParamBuilder.build(new String[]{}, arr));
    }

    protected void reportAdDisengage(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Restarts the show clock so the matching ENGAGE measures time away.
        handler.reportEvent(viewInfo, APADIntegrationHandler.elapsedSince(handler.lastShowEventTime), EventType.DISENGAGE);
        handler.lastShowEventTime = System.currentTimeMillis();
    }

    protected void reportAdEngage(AdViewInfo viewInfo) {
        APADIntegrationHandler handler = this.integrationHandler;
        if (handler == null) return;
        // Leaves the clock alone, so later show-phase reports still measure from the DISENGAGE.
        handler.reportEvent(viewInfo, APADIntegrationHandler.elapsedSince(handler.lastShowEventTime), EventType.ENGAGE);
    }
}
