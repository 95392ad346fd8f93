/*
 * Shows a banner ad inside a caller-supplied ViewGroup and swaps in a new one on a timer run by a
 * main-looper Handler. Each ready integration handler reported to onHandlerReady goes through
 * checkRefresh. That either shows the banner at once when nothing is displayed, or waits until the
 * visible time in elapsedMillis reaches refreshIntervalMs. showBanner puts the new view in the
 * container, makes it currentHandler, resets the elapsed time and schedules the next tick and
 * reload. Per-unit records count load failures since the last successful load, and they block a
 * unit from loading once a limit is reached, until a configured interval passes.
 */
package com.pelbeza.sdk.ad.banner;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.AdData;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APBaseAD;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.banner.BannerAdListener;
import com.pelbeza.sdk.ad.base.banner.BannerHelper;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.ad.utils.ViewVisibilityUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class APAdBanner extends APBaseAD {
    /**
     * Message codes handled by tickHandler: TICK adds visible time, RELOAD checks visibility and
     * then loads, SHOW retries display, REFRESH_CHECK looks again at whether the refresh interval
     * is due.
     */
    private static final int MSG_RELOAD = 1;
    private static final int MSG_TICK = 2;
    private static final int MSG_SHOW = 3;
    private static final int MSG_REFRESH_CHECK = 4;
    /**
     * Polling period for every retry, and the shortest delay checkRefresh will schedule.
     */
    private static final int TICK_INTERVAL_MS = 2000;
    /**
     * Used when the config gives no limit (-1) or reading it throws.
     */
    private static final int DEFAULT_IMPRESSION_LIMIT = 3;

    private final ViewGroup container;
    private final BannerCallback listener;
    /**
     * Shared with each banner wrapper through setBannerHelper; its width and height, in px, also
     * become the AdLoadParams size.
     */
    final BannerHelper bannerStyle;
    /**
     * Wrapper whose view is shown now; null until the first successful showBanner.
     */
    private APADIntegrationHandler currentHandler;
    /**
     * Visible time since the last swap, grown in 2000 ms steps by MSG_TICK and reset to 0 by
     * replaceHandler.
     */
    private final AtomicLong elapsedMillis = new AtomicLong(0);
    // per unit id: how often and when the unit was last counted
    private final Map<String, ImpressionRecord> impressions = new HashMap<>();

    /**
     * A value of zero or less turns off refresh scheduling in showBanner, onAdFailed and
     * onLoadFailed.
     */
    long refreshIntervalMs = 30 * 1000;
    /**
     * Handed to AdData at the start of each load round and replaced after every swap.
     */
    private String requestId = UUID.randomUUID().toString();
    String deepLinkTips;

    /**
     * Style values are given in dp and stored in px. The requested size is converted the same way,
     * so a size that parses to {320, 50} becomes dp2px(320) by dp2px(50).
     */
    public APAdBanner(String placementId, APAdBannerSize size, ViewGroup container, BannerCallback listener) {
        super(placementId, APAdType.BANNER);
        this.listener = listener;
        this.container = container;
        // Clears whatever the caller left in the container before any banner is added.
        container.removeAllViews();
        bannerStyle = new BannerHelper(APCore.getContext());
        bannerStyle.buttonWidth = DensityUtils.dp2px(bannerStyle.context, 68.0F);
        bannerStyle.buttonHeight = DensityUtils.dp2px(bannerStyle.context, 28.0F);
        bannerStyle.buttonTextSize = 12;
        bannerStyle.horizontalMargin = DensityUtils.dp2px(bannerStyle.context, 15.0F);
        bannerStyle.verticalMargin = DensityUtils.dp2px(bannerStyle.context, 14.0F);
        bannerStyle.padding = DensityUtils.dp2px(bannerStyle.context, 10.0F);
        bannerStyle.titleTextSize = 14;
        bannerStyle.descTextSize = 11;
        bannerStyle.spacing = DensityUtils.dp2px(bannerStyle.context, 5.0F);
        // Text area width is the padding plus five times the measured width of a sample string.
        bannerStyle.textAreaWidth = bannerStyle.padding + 5f * DensityUtils.measureTextWidth(bannerStyle.context, StringFog.decode(new byte[]{}, new byte[]{}));
        bannerStyle.iconSize = DensityUtils.dp2px(bannerStyle.context, 40.0F);
        bannerStyle.closeButtonSize = DensityUtils.dp2px(bannerStyle.context, 14.0F);
        // parseSize returns width first, then height, both in dp.
        int[] wh = DensityUtils.parseSize(size.getSize());
        setBannerSize(DensityUtils.dp2px(bannerStyle.context, wh[0]), DensityUtils.dp2px(bannerStyle.context, wh[1]));
    }

    private void notifyAdShown() {
        BannerCallback callback = listener;
        if (callback != null) {
            callback.onAdShown();
        }
    }

    /**
     * The listener hears about the close before the base class finish() runs.
     */
    private void notifyFinished() {
        BannerCallback callback = listener;
        if (callback != null) {
            callback.onAdFinished();
        }
        finish();
    }

    /**
     * Loads only while the container is visible; otherwise it polls again every 2 s, and this ends
     * only once the container becomes visible or the banner is destroyed.
     */
    private void checkAndLoad() {
        LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
        if (ViewVisibilityUtils.isViewVisible(container)) {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            loadHandlers();
        } else {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            tickHandler.sendEmptyMessageDelayed(MSG_RELOAD, TICK_INTERVAL_MS);
        }
    }

    /**
     * With no current banner, it shows at once. Otherwise, with a 30000 ms interval and 24000 ms
     * elapsed, it checks again after max(2000, 6000) = 6000 ms, and at 30000 ms it swaps.
     */
    private void checkRefresh() {
        if (currentHandler != null) {
            boolean shouldRefresh = elapsedMillis.get() >= refreshIntervalMs;
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + shouldRefresh + StringFog.decode(new byte[]{}, new byte[]{}) + elapsedMillis + StringFog.decode(new byte[]{}, new byte[]{}) + refreshIntervalMs);
            if (shouldRefresh) {
                // Stops the old tick chain so it does not run twice alongside the new one that
                // showBanner starts.
                tickHandler.removeMessages(MSG_TICK);
                LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
                showBanner();
            } else {
                // The 2000 ms floor keeps a nearly due refresh from being rechecked in a tight
                // loop.
                long delay = Math.max(TICK_INTERVAL_MS, refreshIntervalMs - elapsedMillis.get());
                LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + delay);
                tickHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHECK, delay);
            }
        } else {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            showBanner();
        }
    }

    /**
     * Takes whatever handler adData reports as ready and does nothing when there is none. A hidden
     * container delays display in 2 s steps, and a wrapper with no view starts a fresh load round
     * instead.
     */
    private void showBanner() {
        APADIntegrationHandler handler = adData.getReadyHandler();
        if (handler == null) {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + handler.adConfig);
        if (!ViewVisibilityUtils.isViewVisible(container)) {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            tickHandler.sendEmptyMessageDelayed(MSG_SHOW, TICK_INTERVAL_MS);
            return;
        }
        LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
        // Wrappers of one particular platform are torn down before the new view is taken; all
        // others are destroyed later in replaceHandler.
        destroyHandlerIfMatch(currentHandler);
        View view = ((AdBannerWrapBase) handler.wrapAd).getView();
        if (view != null) {
            container.removeAllViews();
            if (deepLinkTips != null) {
                this.deepLinkTips = deepLinkTips;
            }
            container.addView(view);
            // Gives the container a white background behind the new view.
            container.setBackgroundColor(Color.WHITE);
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + handler.adConfig + StringFog.decode(new byte[]{}, new byte[]{}) + ViewVisibilityUtils.getVisiblePercent(view, 20));
            // Posted so the log runs after layout, when the view's measured height and width are
            // known.
            view.post(new Runnable() {
                @Override
                public final void run() {
                    LogUtils.d(tag, StringFog.decode(new byte[]{}, new byte[]{}) + view.getHeight() + StringFog.decode(new byte[]{}, new byte[]{}) + view.getWidth());
                }
            });
            replaceHandler(handler);
            if (isRefreshEnabled()) {
                // Starts counting visible time and begins loading a successor at half the
                // interval, e.g. 15000 ms for the default 30000, so one may be ready when the
                // interval runs out.
                tickHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
                tickHandler.sendEmptyMessageDelayed(MSG_RELOAD, refreshIntervalMs / 2);
            }
        } else {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            loadHandlers();
        }
    }

    private boolean isRefreshEnabled() {
        return refreshIntervalMs > 0;
    }

    /**
     * The first failure creates a record with count 1 and the current time; each later one adds
     * one to the count and updates the time.
     */
    private void recordImpression(APADIntegrationHandler handler) {
        final String unitId = handler.adConfig.unitId;
        if (impressions != null) {
            if (impressions.containsKey(unitId)) {
                ImpressionRecord record = impressions.get(unitId);
                record.recordShow();
            } else {
                impressions.put(unitId, ImpressionRecord.create());
            }
        }
    }

    /**
     * Order matters: the old wrapper is destroyed, the elapsed time and request id are reset, and
     * only then is the new handler stored and marked shown in adData.
     */
    private void replaceHandler(APADIntegrationHandler newHandler) {
        destroyHandler(currentHandler);
        elapsedMillis.set(0);
        requestId = UUID.randomUUID().toString();
        currentHandler = newHandler;
        adData.markShown(newHandler);
    }

    /**
     * A throw from a wrapper's destroy is logged and passed to CoreUtils.handleExceptions, so the
     * caller's teardown continues.
     */
    private void destroyHandler(APADIntegrationHandler handler) {
        if (handler != null) {
            try {
                handler.wrapAd.destroy();
            } catch (Exception e) {
                LogUtils.w(tag, StringFog.decode(new byte[]{}, new byte[]{}), e);
                CoreUtils.handleExceptions(e);
            }
        }
    }

    /**
     * No adData or no handler list means no load at all. Otherwise every handler is tried, a
     * throwing one does not stop the rest, and the load timer starts after the loop.
     */
    private void loadHandlers() {
        if (adData == null || adData.handlers == null) {
            return;
        }
        AdData data = this.adData;
        data.setRequestId(requestId);
        if (data.isNewRequest()) {
            onNewRequest();
        }
        for (APADIntegrationHandler handler : data.handlers) {
            try {
                loadHandler(handler);
            } catch (Throwable ex) {
                LogUtils.w(tag, StringFog.decode(new byte[]{}, new byte[]{}), ex);
            }
        }
        startLoadTimer();
    }

    /**
     * With limit 3 and interval 60 s, a unit with 3 failures is blocked for 60 s after its last
     * one. After that its record is removed and false is returned, so counting starts over. A
     * count below the limit, or no record, never blocks.
     */
    private boolean isCapped(String unitId) {
        if (impressions != null && impressions.containsKey(unitId)) {
            int impressionCount = impressions.get(unitId).getImpressionCount();
            long lastImpressionTime = impressions.get(unitId).getLastImpressionTime();
            int impressionLimit = getImpressionLimit();
            if (impressionCount < impressionLimit) {
                return false;
            }
            long interval = getImpressionIntervalMs();
            // no interval configured: the cap never expires
            if (interval == 0) {
                return true;
            }
            boolean withinInterval = (System.currentTimeMillis() - lastImpressionTime) < interval;
            if (!withinInterval) {
                LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + unitId + StringFog.decode(new byte[]{}, new byte[]{}));
                impressions.remove(unitId);
            }
            return withinInterval;
        }
        return false;
    }

    /**
     * A limit of 0 blocks every unit that has a record at all.
     */
    private int getImpressionLimit() {
        int limit;
        try {
            limit = MapUtils.getInt(adData.config.params, StringFog.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ex) {
            return DEFAULT_IMPRESSION_LIMIT;
        }
        if (limit == -1) {
            return DEFAULT_IMPRESSION_LIMIT;
        }
        return limit;
    }

    /**
     * A missing value (-1) or a read error gives 0, which isCapped treats as a block that never
     * lifts.
     */
    private long getImpressionIntervalMs() {
        int seconds;
        try {
            int value = MapUtils.getInt(adData.config.params, StringFog.decode(new byte[]{-5, 68, -9, 75, -4, 87, -58, 87, -4, 81, -21, 92, -58, 70, -10, 74, -11, 65, -10, 82, -9}, new byte[]{}));
            seconds = value != -1 ? value : 0;
        } catch (Exception e) {
            return 0;
        }
        // Multiplying by a long keeps large second counts from overflowing int arithmetic.
        return seconds * 1_000L;
    }

    /**
     * Called on successful load, so the stored count is failures since the unit's last success.
     */
    private void removeImpression(APADIntegrationHandler handler) {
        final String unitId = handler.adConfig.unitId;
        if (impressions != null && impressions.containsKey(unitId)) {
            impressions.remove(unitId);
        }
    }

    /**
     * Destroys the wrapper only when its platform name matches one value, ignoring case;
     * exceptions are logged and not rethrown.
     */
    private void destroyHandlerIfMatch(APADIntegrationHandler handler) {
        if (handler != null) {
            try {
                if (handler.adConfig.platform.equalsIgnoreCase(StringFog.decode(new byte[]{}, new byte[]{})))
                    destroyHandler(handler);
            } catch (Exception e) {
                LogUtils.w(tag, "", e);
            }
        }
    }

    private void setDeepLinkTips(String deepLinkTips) {
        this.deepLinkTips = deepLinkTips;
    }

    /**
     * Values are pixels; showBanner and loadBanner read them through bannerStyle.
     */
    private void setBannerSize(int width, int height) {
        if (bannerStyle != null) {
            bannerStyle.width = width;
            bannerStyle.height = height;
        }
    }

    /**
     * Converts seconds to milliseconds; 0 turns refresh off.
     */
    private void setRefreshSeconds(int seconds) {
        this.refreshIntervalMs = seconds * 1_000L;
    }

    /**
     * After the base class records the ready handler, checkRefresh decides whether it is shown now
     * or later.
     */
    @Override
    public final void onHandlerReady(APADIntegrationHandler handler) {
        super.onHandlerReady(handler);
        checkRefresh();
    }

    @Override
    public final void onAdDisplayed() {
        super.onAdDisplayed();

        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    /**
     * Reports the code with its text from ErrorCodes, then, when refresh is on, schedules another
     * load after half the interval.
     */
    @Override
    public final void onAdFailed(int errorCode) {
        super.onAdFailed(errorCode);
        if (listener != null) {
            listener.onAdFailed(errorCode, ErrorCodes.getErrorMsg(errorCode));
        }

        if (isRefreshEnabled()) {
            LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + refreshIntervalMs / 2);
            tickHandler.sendEmptyMessageDelayed(MSG_RELOAD, refreshIntervalMs / 2);
        }
    }

    @Override
    public final void onAdReset() {

    }


    /**
     * Skips cancelled handlers and units that are blocked by isCapped. Otherwise it attaches the
     * wrapper to the handler, gives it the size, style and deep-link tips, and builds it; loading
     * starts only from onConstructed.
     */
    @Override
    public final void loadBanner(APADIntegrationHandler handler, WrapADBase adBase) {
        final String unitId = handler.adConfig.unitId;

        if (handler.loadState == APADIntegrationHandler.APIntegrationLoadState.CANCELLED) {
            LogUtils.w(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), unitId));
            return;
        }

        boolean isCapped = isCapped(unitId);
        if (isCapped) {
            LogUtils.w(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), unitId, getImpressionIntervalMs()));
            return;
        }


        AdBannerWrapBase baseAd = (AdBannerWrapBase) adBase;

        handler.wrapAd = baseAd;

        // Width and height are cast from the style's pixel values to int.
        AdLoadParams loadParam = new AdLoadParams.Builder().setHeight((int) bannerStyle.height).setWidth((int) bannerStyle.width).params;
        baseAd.setBannerHelper(bannerStyle);
        baseAd.setDeepLinkTips(deepLinkTips);
        baseAd.constructObject(handler, loadParam, new BannerAdListener() {
            @Override
            public void onConstructed(final APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
                baseAd.loadAd();
            }

            @Override
            public void onError(final APADIntegrationHandler handler, final String msg) {

            }

            @Override
            public void onLoaded(final APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
                // A successful load clears the unit's failure count.
                removeImpression(handler);
            }

            @Override
            public void onClosed(APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig));
                // Closing ends the whole banner through notifyFinished, not just this wrapper.
                notifyFinished();
            }

            @Override
            public void onAdShown(APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
                LogUtils.w(tag, StringFog.decode(new byte[]{}, new byte[]{}) + handler.errorMessage);
                notifyAdShown();
            }

            @Override
            public void onClicked(APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
                if (listener != null) listener.onClicked();
            }

            @Override
            public void onRendered(APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
            }

            @Override
            public void onLeftApplication(APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
            }

            @Override
            public void onExposed(APADIntegrationHandler handler) {
                LogUtils.i(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe()));
            }

            @Override
            public void onLoadFailed(APADIntegrationHandler handler, String msg) {
                LogUtils.e(tag, String.format(StringFog.decode(new byte[]{}, new byte[]{}), handler.adConfig.describe(), msg));
                // Failures count toward the per-unit limit only when refresh is on.
                if (isRefreshEnabled()) {
                    recordImpression(handler);
                }
            }

            @Override
            public void onCompleted() {
                LogUtils.i(tag, StringFog.decode(new byte[]{}, new byte[]{}));
            }
        });
    }

    /**
     * Always false; the banner cannot be closed.
     */
    @Override
    public final boolean isCloseable() {
        return false;
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.BANNER;
    }

    /**
     * Kept from removal by code shrinkers as a public entry point; any exception from loadInternal
     * is swallowed, so the caller never sees one.
     */
    @Keep
    public void load() {
        try {
            loadInternal();
        } catch (Exception ignored) {
        }
    }

    /**
     * Pending messages are removed after the current wrapper is destroyed, so no queued tick,
     * reload or show runs later.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (currentHandler != null) {
            destroyHandler(currentHandler);
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main looper, so all view and timer work happens on the UI thread. As a field
     * initializer it exists before the constructor body runs.
     */
    final private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages already in the queue at destroy time do nothing.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_TICK:
                    // only count time while the banner container is visible
                    if (ViewVisibilityUtils.isViewVisible(container)) {
                        elapsedMillis.set(elapsedMillis.get() + TICK_INTERVAL_MS);
                    }
                    // Reschedules itself every 2 s until checkRefresh or destroy removes it.
                    tickHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
                    break;
                case MSG_RELOAD:
                    checkAndLoad();
                    break;
                case MSG_SHOW:
                    showBanner();
                    break;
                case MSG_REFRESH_CHECK:
                    checkRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each on* default forwards to onLoaded, onPresented or onFailed, and onAdFinished does
     * nothing, so an implementer must supply only four methods.
     */
    interface BannerCallback {
        default void onAdFailed(int code, String msg) { onFailed(code, msg); }

        default void onAdDisplayed() { onLoaded(); }

        default void onAdShown() { onPresented(); }

        default void onAdFinished() { }

        void onLoaded();

        void onClicked();

        void onPresented();

        void onFailed(int code, String msg);
    }

    /**
     * A record starts at count 1 with the time it was created; recordShow adds one to the count
     * and updates the time.
     */
    static final class ImpressionRecord {
        int impressionCount;
        long lastImpressionTime;

        ImpressionRecord(long lastImpressionTime) {
            this.impressionCount = 1;
            this.lastImpressionTime = lastImpressionTime;
        }

        private static ImpressionRecord create() {
            return new ImpressionRecord(System.currentTimeMillis());
        }

        private void recordShow() {
            impressionCount++;
            lastImpressionTime = System.currentTimeMillis();
        }

        private int getImpressionCount() {
            return impressionCount;
        }

        private long getLastImpressionTime() {
            return lastImpressionTime;
        }
    }

}
