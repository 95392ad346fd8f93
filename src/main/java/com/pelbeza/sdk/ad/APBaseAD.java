/*
 * Results from any thread are funnelled through finishLoad, which posts to the main looper,
 * accepts only the first result of each load and then runs the success or failure hooks in a fixed
 * order. The flag loading guards against overlapping loads, presented stops a shown ad from
 * counting as loaded, and destroyed ends everything. Subclasses plug in by overriding one link of
 * the attach chain and whichever hooks they need.
 */
package com.pelbeza.sdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.pelbeza.sdk.ad.base.AdManager;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the public ad objects: reads the slot's config, makes one handler per network with its wrapper from
 * AdManager, loads them all and takes the first that is ready, or fails after the load interval.
 * The ad classes come from several revisions, so the hooks and the load state stand here under each of their names.
 */
public abstract class APBaseAD {
    private static final long DEFAULT_LOAD_INTERVAL_MILLIS = 10000;

    public final String tag;
    public final String slotId;
    protected final String placementId;
    protected long maxLoadIntervalMillis = DEFAULT_LOAD_INTERVAL_MILLIS;
    // one load-state holder, named as each ad class reads it
    protected AdData adData, handlerManager, adLoader;
    private final APAdType adType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The timeout settles the load as no fill, through the same single-result path as a real
     * answer.
     */
    private final Runnable loadTimeout = () -> finishLoad(null, ErrorCodes.AP_AD_STATUS_CODE_NO_FILL);
    private boolean loading, destroyed, presented, loadAttempted;
    /**
     * Non-zero only for a failure reported before any load was attempted; from then on,
     * isUnavailable makes every load return without a callback.
     */
    private int errorBeforeLoad;

    public APBaseAD(String id, APAdType adType) {
        this.slotId = id;
        this.placementId = id;
        this.adType = adType;
        this.tag = "APAd_" + adType.value;
        adData = handlerManager = adLoader = new AdData(null);
    }

    public APAdType getAdType() {
        return adType;
    }

    protected void startLoad() {
        loadInternal();
    }

    protected void loadInternal() {
        // Destroyed or refused earlier: the call returns silently, with no failure callback.
        if (isUnavailable()) {
            return;
        }
        // Set before the duplicate check, so failures from this point never set errorBeforeLoad.
        loadAttempted = true;
        if (loading) {
            // The running load is left untouched; only this caller hears of the duplicate request.
            notifyFailure(ErrorCodes.AP_AD_STATUS_CODE_DUPLICATE_REQUEST);
            return;
        }
        Map<String, Object> slot = AdConfigUtils.getSlot(slotId);
        if (slot == null) {
            // A missing slot under a non-empty ad config is reported as a missing slot config;
            // under an empty one, as SDK not initialised.
            notifyFailure(AdConfigUtils.getAdConfig().isNotEmpty() ? ErrorCodes.AP_AD_STATUS_CODE_MISSING_SLOT_CONFIG : ErrorCodes.APSDK_STATUS_CODE_SDK_NOT_INITIALIZED);
            return;
        }
        AdData data = new AdData(slot);
        // All three aliases must point at the new AdData before onNewRequest, which reads
        // adData.slot and fills adData.handlers.
        adData = handlerManager = adLoader = data;
        presented = false;
        // The slot's timeout, in milliseconds, replaces only the default. A slot timeout of 5000
        // sets 5000, and because that no longer equals the default, later loads keep 5000 whatever
        // the slot then says.
        if (maxLoadIntervalMillis == DEFAULT_LOAD_INTERVAL_MILLIS && slot.get("timeout") instanceof Number) {
            maxLoadIntervalMillis = ((Number) slot.get("timeout")).longValue();
        }
        prepare();
        loading = true;
        onNewRequest();
        for (APADIntegrationHandler handler : data.handlers) {
            loadHandler(handler);
        }
        // Armed after every handler has started. A failure already posted by checkAllFailed runs
        // before this delayed timeout and cancels it.
        startLoadTimer();
    }

    /** Gets the network's wrapper from AdManager and hands it to the ad class's attach hook. */
    protected void loadHandler(APADIntegrationHandler handler) {
        // A network with no adapter fails at once instead of waiting for the timeout; once every
        // handler has failed, the whole load fails.
        WrapADBase wrap = AdManager.getInstance().getWrappedAD(handler.config.platform, handler.config.adType, getAdType());
        if (wrap == null) {
            LogUtils.w(tag, "no adapter for " + handler.config.describe());
            handler.loadState = APADIntegrationHandler.APIntegrationLoadState.LOAD_FAILED;
            checkAllFailed();
            return;
        }
        handler.wrapAd = handler.adWrap = wrap;
        handler.loadState = null;
        handler.loadSuccessReported = false;
        attachWrapAd(handler, wrap);
    }

    // the attach hook under the names of the five ad classes; each overrides one
    protected void attachWrapAd(APADIntegrationHandler handler, WrapADBase wrap) {
        // Each link calls the next, so a subclass override that does not call super ends the chain
        // there. The last link does nothing, leaving only the timeout to end a load that no
        // subclass handles.
        bindAd(handler, wrap);
    }

    protected void bindAd(APADIntegrationHandler handler, WrapADBase wrap) {
        initWrapper(handler, wrap);
    }

    protected void initWrapper(APADIntegrationHandler handler, WrapADBase wrap) {
        buildAd(handler, wrap);
    }

    protected void buildAd(APADIntegrationHandler handler, WrapADBase wrap) {
        loadBanner(handler, wrap);
    }

    protected void loadBanner(APADIntegrationHandler handler, WrapADBase wrap) {
    }

    protected void startLoadTimer() {
        loading = true;
        mainHandler.removeCallbacks(loadTimeout);
        // Removing first keeps at most one timeout pending; by default, NO_FILL fires 10000 ms
        // after the last call.
        mainHandler.postDelayed(loadTimeout, maxLoadIntervalMillis);
    }

    /** A new request gets fresh handlers, one per network of the slot (the shown one keeps its wrapper). */
    protected void onNewRequest() {
        List<APADIntegrationHandler> fresh = new ArrayList<>();
        for (Map<String, Object> network : AdConfigUtils.getNetworks(adData.slot)) {
            fresh.add(new APADIntegrationHandler(this, slotId, network));
        }
        // Handlers are replaced, never merged, and readyHandler is cleared, so isAdLoaded stays
        // false until a handler of this request wins.
        adData.handlers.clear();
        adData.handlers.addAll(fresh);
        adData.readyHandler = null;
        onAdReset();
    }

    void onHandlerEvent(APADIntegrationHandler handler, EventType type) {
        if (type == EventType.LOAD_SUCCESS) {
            handler.loadSuccessReported = true;
            finishLoad(handler, 0);
        } else if (type == EventType.LOAD_FAILED || type == EventType.REQUEST_FAILED) {
            handler.errorMessage = String.valueOf(type);
            // This path does not set loadState; checkAllFailed counts only handlers whose
            // loadState the adapter has already set to LOAD_FAILED.
            checkAllFailed();
        }
    }

    private void checkAllFailed() {
        if (adData == null) {
            return;
        }
        for (APADIntegrationHandler h : adData.handlers) {
            if (h.loadState != APADIntegrationHandler.APIntegrationLoadState.LOAD_FAILED) {
                return;
            }
        }
        // An empty handler list reports no available platform; otherwise every network failed, and
        // the load reports no fill.
        finishLoad(null, adData.handlers.isEmpty() ? ErrorCodes.AP_AD_STATUS_CODE_NO_AVALIABLE_AD_PLATFORM : ErrorCodes.AP_AD_STATUS_CODE_NO_FILL);
    }

    /** The first ready handler wins; without one the load fails with the code. */
    private void finishLoad(APADIntegrationHandler handler, int errorCode) {
        // Posting moves every result to the main looper in arrival order, so adapter callbacks and
        // the timeout are settled one at a time.
        mainHandler.post(() -> {
            // Only the first result of a load counts: later successes, late failures, a timeout
            // after a win, and anything after destroy are all dropped.
            if (!loading || destroyed) {
                return;
            }
            loading = false;
            mainHandler.removeCallbacks(loadTimeout);
            if (handler == null) {
                notifyFailure(errorCode);
                return;
            }
            adData.readyHandler = handler;
            // The success hooks run after readyHandler is set, so each can read the winner through
            // adData.
            notifyLoadSuccess();
            onLoadSuccess();
            onAdDisplayed();
            onHandlerReady(handler);
            onReadyHook();
            onHandled();
        });
    }

    private void notifyFailure(int errorCode) {
        notifyLoadFail(errorCode);
        handleLoadError(errorCode);
        onLoadFailed(errorCode);
        onAdFailed(errorCode);
    }

    // load-result hooks, under the names of the ad classes
    protected void onHandlerReady(APADIntegrationHandler handler) {
    }

    protected void onReadyHook() {
    }

    protected void onHandled() {
    }

    protected void prepare() {
    }

    protected void onAdReset() {
    }

    protected void notifyLoadSuccess() {
    }

    protected void onLoadSuccess() {
    }

    protected void onAdDisplayed() {
    }

    protected void notifyLoadFail(int errorCode) {
        // Only failures before the first load attempt are recorded, and a code of 0 leaves the ad
        // usable.
        if (!loadAttempted) {
            errorBeforeLoad = errorCode;
        }
        LogUtils.w(tag, slotId + " load failed: " + errorCode);
    }

    protected void handleLoadError(int errorCode) {
    }

    protected void onLoadFailed(int errorCode) {
    }

    protected void onAdFailed(int errorCode) {
    }

    protected void onPresentStart() {
    }

    protected boolean isCloseable() {
        return true;
    }

    // readiness, under the names of the ad classes
    protected boolean isInvalid() {
        return destroyed;
    }

    protected boolean isAdLoaded() {
        // False once presented, so a shown ad cannot be shown again until the next load resets
        // presented.
        return !destroyed && !presented && adData != null && adData.isLoaded();
    }

    protected boolean isAdValid() {
        return isAdLoaded();
    }

    protected boolean isPresentBlocked() {
        return destroyed;
    }

    /** Destroyed, or refused before any load (safe mode, no app id). */
    protected boolean isUnavailable() {
        return destroyed || errorBeforeLoad != 0;
    }

    protected void markPresented() {
        presented = true;
        onPresentStart();
    }

    protected boolean hasPresented() {
        return presented;
    }

    protected void onPresentSuccess() {
        presented = true;
    }

    public int getECPM() {
        APADIntegrationHandler h = adData == null ? null : adData.getReadyHandler();
        // Gives 0 while there is no winner; otherwise the winning network's ecpm from its config.
        return h == null ? 0 : h.config.ecpm;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    protected void finish() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        // Clears the pending timeout and any posted finishLoad. Destroy cannot be undone, because
        // loadInternal and finishLoad both check destroyed; only wrappers of the current handlers
        // are destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        if (adData != null) {
            for (APADIntegrationHandler h : adData.handlers) {
                if (h.wrapAd != null) {
                    h.wrapAd.destroy();
                }
            }
        }
    }
}
