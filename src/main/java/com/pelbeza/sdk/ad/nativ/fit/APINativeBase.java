/*
 * Holds the shared state and public entry points of an own-API ad and leaves request, material and
 * rendering to abstract hooks. The constructor settles the listener once. The final public methods
 * forward to those hooks. Subclasses report results through onMaterialLoaded, onLoadFailed,
 * onLoadError and the handle methods, and each of these calls adListener. The video controller
 * reaches the same listener through videoCallback.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.BytesCallback;
import com.pelbeza.sdk.core.utils.http.DownloadClient;

import java.util.List;

/**
 * 自有API原生广告的基类：持有广告模型与回调，子类（APINativeCommon）负责请求、素材和渲染。
 * 包装类（平台 adx / dsp）通过 load()、getAd*()、bindAdToView() 使用它。
 */
public abstract class APINativeBase {
    /**
     * IMMEDIATE is the starting value below; OwnAd switches every ad it makes to IMAGE.
     */
    public enum MaterialLoadStyle {IMMEDIATE, IMAGE, IMAGE_OR_ICON, VIDEO}

    private static final String TAG = "APINativeBase";

    /**
     * Fixed at construction; the platform adapters pass their wrapper's type, such as BANNER or
     * REWARD_VIDEO.
     */
    protected final APAdType adType;
    public String slotId;
    /**
     * Holds the placement id given to the constructor; prepareAdModel copies it into a model that
     * has none.
     */
    public String adUnitId;
    /**
     * The constructor never leaves this null, so the callbacks below call it without checks.
     */
    public NativeAdListener adListener;
    protected MaterialLoadStyle materialLoadStyle = MaterialLoadStyle.IMMEDIATE;
    /**
     * canReportImpression returns true only once a subclass sets this to a non-null value.
     */
    protected String impressionExtra;
    /**
     * Private; subclasses store it through setAdModel, and both getBaseAd and getAdModel return
     * it.
     */
    private Object adModel;

    /** The video controller's events, passed on to whichever listener the ad has then. */
    protected final NativeAdListener videoCallback = new NativeAdListener() {
        // Each event reads adListener when it fires, not when this object is built, so a listener
        // replaced later still receives the controller's events.
        @Override
        public void onVideoStart(APINativeBase ad, AdViewInfo info) {
            adListener.onVideoStart(ad, info);
        }

        @Override
        public void onVideoPause(APINativeBase ad, AdViewInfo info, double progress) {
            adListener.onVideoPause(ad, info, progress);
        }

        @Override
        public void onVideoResume(APINativeBase ad, AdViewInfo info, double progress) {
            adListener.onVideoResume(ad, info, progress);
        }

        @Override
        public void onVideoProgress(APINativeBase ad, int duration, int remaining) {
            adListener.onVideoProgress(ad, duration, remaining);
        }

        @Override
        public void onVideoComplete(APINativeBase ad) {
            adListener.onVideoComplete(ad);
        }

        @Override
        public void onVideoError(APINativeBase ad, String message) {
            adListener.onVideoError(ad, message);
        }

        @Override
        public void onVideoClick(APINativeBase ad, AdViewInfo info, double progress) {
            adListener.onVideoClick(ad, info, progress);
        }

        @Override
        public void onSkip(APINativeBase ad) {
            adListener.onSkip(ad);
        }

        @Override
        public void onAdClose(APINativeBase ad) {
            adListener.onAdClose(ad);
        }
    };

    public APINativeBase(APAdType adType, String slotKey, String placementId, final APNativeFitListener listener) {
        this.adType = adType;
        this.slotId = slotKey;
        this.adUnitId = placementId;
        // A NativeAdListener is used directly so its video and close methods are reached; null
        // becomes the interface's empty defaults, so no callback needs a null check.
        if (listener instanceof NativeAdListener || listener == null) {
            adListener = listener == null ? new NativeAdListener() {
            } : (NativeAdListener) listener;
        } else {
            // A plain APNativeFitListener hears only load, failure, impression, error and click;
            // video, skip and close events fall to this wrapper's empty defaults.
            adListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(APINativeBase ad) {
                    listener.onAdLoaded(ad);
                }

                @Override
                public void onAdFailed(APINativeBase ad, String message) {
                    listener.onAdFailed(ad, message);
                }

                @Override
                public void onAdShown(APINativeBase ad) {
                    listener.onAdShown(ad);
                }

                @Override
                public void onAdError(APINativeBase ad, String message) {
                    listener.onAdError(ad, message);
                }

                @Override
                public void onAdClicked(APINativeBase ad) {
                    listener.onAdClicked(ad);
                }
            };
        }
    }

    public static Context getAppContext() {
        return APCore.getContext();
    }

    // ---- what a wrapper calls ----

    /** Requests the ad; the listener hears onAdLoaded, onAdFailed (material) or onAdError (request). */
    public final void load() {
        loadAd();
    }

    public final String getAdTitle() {
        return getTitle();
    }

    public final String getAdDescription() {
        return getDescription();
    }

    public final String getAdIconUrl() {
        return getIconUrl();
    }

    public final String getAdImageUrl() {
        return getImageUrl();
    }

    public final String getAdActionText() {
        return getActionText();
    }

    public final boolean isVideoAd() {
        return isVideo();
    }

    /** Makes the views clickable for the ad and watches the container for the impression. */
    public final void bindAdToView(ViewGroup container, List<View> clickViews) {
        registerViews(container, clickViews);
    }

    public APNativeVideoController getVideoController() {
        // createVideoController runs on every call for a video ad, so a caller that needs one
        // controller should keep the one it gets.
        return isVideo() ? createVideoController() : null;
    }

    /** What the load waits for before onAdLoaded: IMAGE loads the image's bitmap (an SDK-drawn layout needs it). */
    public void setMaterialLoadStyle(MaterialLoadStyle style) {
        this.materialLoadStyle = style;
    }

    /** The material for an SDK-drawn layout (splash, interstitial). */
    public final AdLayoutParams getAdLayoutParams() {
        // A new object is built on each call from the current getters; the constants 5.0F, 0L and
        // false are the same for every ad.
        return new AdLayoutParams(getTitle(), getDescription(), getIconUrl(), getImageUrl(), getIconBitmap(), getImageBitmap(), 5.0F, 0L, false, getActionText());
    }

    /** The ad's own view: its material (or its video), clickable. */
    public final View getAdView(ViewGroup container, int widthDp, int heightDp) {
        return createAdView(container, widthDp, heightDp);
    }

    public Object getBaseAd() {
        return adModel;
    }

    public Object getAdModel() {
        return adModel;
    }

    // ---- for the subclass ----

    protected void setAdModel(Object adModel) {
        this.adModel = adModel;
    }

    /** Keeps the ad findable (download and install callbacks find it by id or placement). */
    protected void prepareAdModel(Object adModel) {
        // A model that is not an APIBaseAD is left untouched.
        if (adModel instanceof APIBaseAD) {
            APIBaseAD ad = (APIBaseAD) adModel;
            // Only a missing placement id is filled; a placement id the model already has is kept.
            if (ad.placementId == null) ad.placementId = adUnitId;
            // A model without an adId is not registered.
            if (ad.adId != null) APIBaseAD.register(ad);
        }
    }

    public void onMaterialLoaded(Object adModels) {
        // adModels is not read; the listener only learns that this ad loaded.
        adListener.onAdLoaded(this);
    }

    protected void onLoadFailed(String message) {
        adListener.onAdFailed(this, message);
    }

    protected void onLoadError(String message) {
        adListener.onAdError(this, message);
    }

    protected void handleAdClosed() {
        adListener.onAdClose(this);
    }

    protected void handleAdClicked() {
        adListener.onAdClicked(this);
    }

    protected void handleLinkOpened(String adId) {
        // This and the download and install handlers below only log; a subclass overrides them to
        // do more.
        LogUtils.i(TAG, "landing page opened: " + adId);
    }

    protected void handleDownloadStart(String adId, String url) {
        LogUtils.i(TAG, "download start: " + url);
    }

    protected void handleDownloadProgress(String adId, String url, double progress) {
        LogUtils.d(TAG, "download " + url + " " + progress);
    }

    protected void handleDownloadPaused(String adId, String url) {
        LogUtils.i(TAG, "download paused: " + url);
    }

    protected void handleDownloadFailed(String adId, String url) {
        LogUtils.w(TAG, "download failed: " + url);
    }

    protected void handleDownloadComplete(String adId, String file) {
        LogUtils.i(TAG, "download complete: " + file);
    }

    protected void handleInstallProgress(String adId, String packageName, double progress) {
        LogUtils.d(TAG, "install " + packageName + " " + progress);
    }

    protected void handleInstallComplete(String adId, String packageName) {
        LogUtils.i(TAG, "installed: " + packageName);
    }

    protected void handleClickTrackingUrls(String adId, List<String> urls) {
        // Click trackers go through the same path as any other tracking list.
        handleTrackingUrls(adId, urls);
    }

    /** Calls each tracking URL once. */
    protected void handleTrackingUrls(String adId, List<String> urls) {
        // A null list does nothing, and an empty one sends no requests.
        if (urls == null) return;
        for (final String url : urls) {
            // Each URL gets its own request with no retry; a URL listed twice is requested twice.
            DownloadClient.download(url, new BytesCallback() {
                public void before() {
                }

                public void after() {
                }

                public void cancel() {
                }

                public void fail(int code, String reason) {
                    // A failure is only logged and does not stop the other URLs.
                    LogUtils.w(TAG, "tracking failed: " + url + " " + reason);
                }

                // The response body is ignored.
                public void success(byte[] bytes) {
                }
            });
        }
    }

    protected boolean isVideoRender() {
        return isVideo() && !isTemplate();
    }

    protected boolean canReportImpression() {
        return impressionExtra != null;
    }

    /** The plain native layout: image (or icon), title, description and the action button. */
    protected View createNativeView(ViewGroup container, int widthDp, int heightDp) {
        // Falls back to the application context when no container is given.
        Context context = container != null ? container.getContext() : getAppContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Uses the image bitmap first and the icon bitmap if there is no image; with neither, the
        // layout starts at the title.
        Bitmap bitmap = getImageBitmap() != null ? getImageBitmap() : getIconBitmap();
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            image.setAdjustViewBounds(true);
            layout.addView(image);
        }
        TextView title = new TextView(context);
        title.setText(getTitle());
        layout.addView(title);
        TextView desc = new TextView(context);
        desc.setText(getDescription());
        layout.addView(desc);
        Button action = new Button(context);
        action.setText(getActionText());
        // A tap on the button is passed to the whole layout, so one click listener on the layout
        // handles both.
        action.setOnClickListener(v -> layout.performClick());
        layout.addView(action);
        return layout;
    }

    protected abstract void loadAd();

    protected abstract View createAdView(ViewGroup container, int widthDp, int heightDp);

    protected abstract Bitmap getImageBitmap();

    protected abstract Bitmap getIconBitmap();

    protected abstract APNativeVideoController createVideoController();

    protected abstract boolean isApiNative();

    protected abstract boolean isVideo();

    public abstract boolean isInteractive();

    public abstract boolean isDownloadApp();

    public abstract boolean isTemplate();

    protected abstract String getIconUrl();

    protected abstract String getImageUrl();

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract String getActionText();

    protected abstract void reportImpression();

    protected abstract String getApiTypeName();

    protected abstract void registerViews(ViewGroup container, List<View> clickViews);
}
