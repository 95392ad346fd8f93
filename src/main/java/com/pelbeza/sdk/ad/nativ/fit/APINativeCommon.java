/*
 * Loads an API-sourced native ad and tracks its materials until the ad can be shown. loadAd copies
 * size, style and placement from integrationParams into the shared APIADLoader and posts a
 * request. The response drives an anonymous APIADListener, which stores the received ad as the ad
 * model and, depending on materialLoadStyle, loads image, icon or video before calling
 * onMaterialLoaded. The flags loadFinished, materialPending and thumbReady are shared across
 * listener callbacks, so a video ad reports success only once both its cover image (or a captured
 * frame) and its video are ready. After loading, the getters read from the stored APIAD model,
 * registerViews binds click views and attaches an exposure monitor, and reportImpression forwards
 * impression data.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIAD;
import com.pelbeza.sdk.ad.api.APIADListener;
import com.pelbeza.sdk.ad.api.APIADLoader;
import com.pelbeza.sdk.ad.api.APIADVideoController;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.ad.utils.BitmapUtils;
import com.pelbeza.sdk.ad.utils.ExposureMonitorView;
import com.pelbeza.sdk.ad.utils.guard.ClickMistakeGuard;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AsyncTaskUtils;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.EventParamBuilder;
import com.pelbeza.sdk.core.utils.JSONUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.http.ApiClient;
import com.pelbeza.sdk.core.utils.http.DownloadClient;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class APINativeCommon extends APINativeBase {

    private static final String logPrefix = StringFog.decode(new byte[]{}, new byte[]{});
    private static final String configPrefix = StringFog.decode(new byte[]{}, new byte[]{});
    /**
     * Per-instance tag built from a decoded prefix plus getApiType(). It is computed while the
     * base constructor chain runs, before subclass fields are initialised, so a subclass's
     * getApiType must not depend on its own fields.
     */
    protected String logTag = StringFog.decode(new byte[]{}, new byte[]{}) + getApiType();
    /**
     * Created once in the constructor and reused by every loadAd call, which overwrites its width,
     * height, style, placement and, for THIRD_PARTY, its guard flag each time.
     */
    private final APIADLoader adLoader;
    /**
     * Must be assigned before loadAd. When it is null, loadAd returns at once without sending a
     * request or notifying any listener.
     */
    public APADIntegrationHandler.IntegrationConfig integrationParams;
    public String placementId;
    private Callback callback;
    /**
     * 视频视图控制器
     */
    private APIADVideoController videoController;


    /**
     * Set by finishWithFailure so that onLoadFailed is delivered at most once. Nothing in this
     * class clears it.
     */
    private boolean loadFinished = false;
    /**
     * 图片素材已加载
     */
    private boolean materialPending = false;
    /**
     * 视频缩略图已就绪
     */
    private boolean thumbReady = false;
    /**
     * 标识该Ad是否已经曝光
     */
    boolean exposed = false;

    /**
     * The loader receives the application context from APCore, the mid, the placement id and the
     * subclass's API type, which is queried here during construction.
     */
    public APINativeCommon(APAdType adType, String slotKey, String placementId, String mid, APNativeFitListener listener) {
        super(adType, slotKey, placementId, listener);
        this.adLoader = new APIADLoader(APCore.getContext(), mid, placementId, getApiType());
    }

    /**
     * Captures the frame off the UI thread and hands the bitmap to onResult through onPostExecute
     * on the UI thread. A failed capture yields null instead of throwing.
     */
    abstract class CaptureVideoThumbTask extends AsyncTask<String, Void, Bitmap> {
        private CaptureVideoThumbTask() {
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap thumbFromVideo = null;
            try {
                // Only the first argument is used, as the local video path.
                thumbFromVideo = BitmapUtils.captureVideoFrame(strings[0]);
            } catch (Throwable e) {
                LogUtils.w(logTag, StringFog.decode(new byte[]{}, new byte[]{}) + e.toString(), e);
            }
            return thumbFromVideo;
        }

        @Override
        protected void onPostExecute(Bitmap thumb) {
            super.onPostExecute(thumb);
            onResult(thumb);
        }

        protected abstract void onResult(Bitmap thumb);
    }

    /**
     * The cast of the base model yields null until an ad has been received and stored with
     * setAdModel.
     */
    public final APIAD getApiAd() {
        return (APIAD) super.getAdModel();
    }

    @Override
    protected final void loadAd() {
        if (integrationParams == null) {
            return;
        }
        APIADLoader adLoader = this.adLoader;
        adLoader.width = this.integrationParams.adWidth;
        adLoader.height = this.integrationParams.adHeight;
        adLoader.style = this.integrationParams.adStyle;
        adLoader.placementId = this.placementId;
        // The click-guard setting is copied only for THIRD_PARTY. Other types keep whatever
        // useGuard value the loader already holds.
        if (getApiType() == APIADLoader.APIType.THIRD_PARTY) {
            adLoader.useGuard = this.integrationParams.guardEnabled;
        }
        String slotId = this.slotId;
        String adUnitId = this.adUnitId;
        // Translates loader and material events into base-class notifications. All callbacks share
        // the instance flags declared above.
        APIADListener listener = new APIADListener() {
            @Override
            public final void onMaterialFailed() {
                finishWithFailure();
            }

            @Override
            public final void onVideoLoadFailed() {
                // Clearing thumbReady stops a later onImageLoaded from reporting success for a
                // video that failed.
                thumbReady = false;
                finishWithFailure();
            }

            /**
             * 内部处理加载失败的逻辑，只通知一次
             */
            final void finishWithFailure() {
                if (!loadFinished) {
                    loadFinished = true;
                    onLoadFailed(StringFog.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public final void onRequestFailed() {
                onLoadError(StringFog.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public final void onAdClose() {
                handleAdClosed();
            }

            @Override
            public final void onAdReceived(final APIBaseAD ap) {
                // When the configured style equals this decoded constant, only video ads are
                // accepted. A non-video ad ends the load with an error.
                if (StringFog.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(integrationParams.adStyle)) {
                    if (!ap.isVideoAd()) {
                        onLoadError(StringFog.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                }

                //模版渲染
                if (ap.isTemplateAd()) {

                    // Template ads skip all material downloads and are reported as loaded at once.
                    setAdModel(ap);
                    prepareAdModel(ap);
                    onMaterialLoaded(ap);
                    return;
                }

                if (ap.isVideoAd()) {
                    // A video ad overrides the configured style, so it can only take the VIDEO
                    // branch below. If it has no video URL, it ends in onLoadError.
                    setMaterialLoadStyle(MaterialLoadStyle.VIDEO);
                }

                // IMMEDIATE reports success without downloading anything. IMAGE waits for
                // onImageLoaded. IMAGE_OR_ICON accepts a main image, or an icon that also has both
                // title and description text. VIDEO starts the video download and also loads the
                // image and icon. Any other combination ends in onLoadError.
                if (materialLoadStyle == MaterialLoadStyle.IMMEDIATE && CoreUtils.isNotEmpty(ap.getImage())) {
                    setAdModel(ap);
                    prepareAdModel(ap);
                    onMaterialLoaded(ap);
                } else if (materialLoadStyle == MaterialLoadStyle.IMAGE && CoreUtils.isNotEmpty(ap.getImage())) {
                    setAdModel(ap);
                    prepareAdModel(ap);
                    APINativeBase.getAppContext();
                    // Going by the branches below, true loads the main image and false loads the
                    // icon; the icon load is only started with false when the icon URL is set.
                    ap.loadImage(true);
                } else if (materialLoadStyle == MaterialLoadStyle.IMAGE_OR_ICON &&
                        (CoreUtils.isNotEmpty(ap.getImage()) ||
                                CoreUtils.isNotEmpty(ap.getIcon()) && CoreUtils.isNotEmpty(ap.getDescText()) && CoreUtils.isNotEmpty(ap.getTitleText()))) {
                    setAdModel(ap);
                    prepareAdModel(ap);
                    // The image takes priority. The icon is loaded only when there is no image,
                    // and its success then arrives through onIconLoaded.
                    if (CoreUtils.isNotEmpty(ap.getImage())) {
                        APINativeBase.getAppContext();
                        ap.loadImage(true);
                    } else if (CoreUtils.isNotEmpty(ap.getIcon())) {
                        APINativeBase.getAppContext();
                        ap.loadImage(false);
                    }
                } else if (materialLoadStyle == MaterialLoadStyle.VIDEO && CoreUtils.isNotEmpty(ap.getVideoUrl())) {
                    setAdModel(ap);
                    prepareAdModel(ap);
                    Context context = APINativeBase.getAppContext();
                    String uri = ap.getVideoUrl();
                    String tag = APIBaseAD.TAG;
                    Log.i(tag, StringFog.decode(new byte[]{}, new byte[]{}) + uri);
                    File videoDir = APIBaseAD.getVideoCacheDir(context);
                    // Without a cache directory the video cannot be stored, so the failure is
                    // raised through the ad's own listener. Image and icon loading below still
                    // start.
                    if (videoDir == null) {
                        if (CoreUtils.isNotEmpty(ap.listener)) {
                            ap.listener.onVideoLoadFailed();//加载失败
                        }
                    } else {
                        boolean useDownloader = APConfigManager.getInstance().getDownloadConfig().isFileDownloaderEnabled();
                        LogUtils.d(tag, StringFog.decode(new byte[]{}, new byte[]{}) + useDownloader);
                        // The download config selects the downloader. FileDownloader writes into
                        // the cache directory, where the true flag makes the path a directory and
                        // the library chooses the file name. DownloadClient fetches the bytes
                        // instead. Both callback objects receive the ad and the context.
                        if (useDownloader) {
                            String dirName = videoDir.getAbsolutePath();
                            FileDownloader.setup(context);
                            FileDownloader.getImpl().create(uri).setPath(dirName, true).setListener(new APIBaseAD.VideoDownloadListener(ap, context)).start();
                        } else {
                            DownloadClient.download(uri, new APIBaseAD.VideoBytesCallback(ap, context));
                        }
                    }
                    // Image and icon load in parallel with the video. onImageLoaded and
                    // onVideoLoaded together decide when the video ad counts as loaded.
                    if (CoreUtils.isNotEmpty(ap.getImage())) {
                        APINativeBase.getAppContext();
                        ap.loadImage(true);
                    }
                    if (CoreUtils.isNotEmpty(ap.getIcon())) {
                        APINativeBase.getAppContext();
                        ap.loadImage(false);
                    }
                } else {
                    onLoadError(StringFog.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public final void onLandingClick() {
                // Landing-page clicks and plain ad clicks both end in handleAdClicked.
                handleAdClicked();
            }

            @Override
            public final void onIconLoaded(APIBaseAD ap) {
                // The icon completes the load only in IMAGE_OR_ICON mode, and only when no main
                // image has loaded, so an image success is not followed by a second report.
                if (materialLoadStyle == MaterialLoadStyle.IMAGE_OR_ICON && !materialPending) {
                    onMaterialLoaded(ap);
                }
            }

            @Override
            public final void onAdLoadStart() {
            }

            @Override
            public final void onAdShow() {
            }

            @Override
            public final void onVideoPlay() {
            }

            @Override
            public final void onImageLoaded(APIBaseAD ad) {
                // For VIDEO, if the video arrived first, thumbReady is already true and this call
                // reports success. If the image arrives first, it only sets materialPending, and
                // onVideoLoaded reports success later.
                materialPending = true;
                switch (materialLoadStyle) {
                    case IMAGE:
                    case IMAGE_OR_ICON:
                        onMaterialLoaded(ad);
                        break;
                    case VIDEO:
                        //已有缩略图时立即返回
                        if (thumbReady) {
                            onMaterialLoaded(ad);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public final void onImageFailed(APIBaseAD ad) {
                materialPending = false;
                // In IMAGE_OR_ICON mode a failed main image falls back to loading the icon. Every
                // other mode ends the load as failed, once.
                if (materialLoadStyle == MaterialLoadStyle.IMAGE_OR_ICON) {
                    APINativeBase.getAppContext();
                    ad.loadImage(false);
                    return;
                }
                finishWithFailure();
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public final void onVideoLoaded(final APIBaseAD ad) {
                // Set before the switch, so the flag records a present video even when the style
                // is not VIDEO.
                thumbReady = true;
                switch (materialLoadStyle) {
                    case VIDEO:
                        //视频
                        if (CoreUtils.isEmpty(ad.getImage())) {
                            //没有静态图片时从视频中截取缩略图
                            AsyncTaskUtils.execute(new CaptureVideoThumbTask() {
                                @Override
                                protected void onResult(Bitmap thumb) {
                                    // A captured frame becomes the ad's image bitmap and the load
                                    // succeeds. A null frame clears thumbReady and fails the load.
                                    if (thumb != null) {
                                        ad.imageBitmap = thumb;
                                        APINativeCommon.this.onMaterialLoaded(ad);
                                    } else {
                                        thumbReady = false;
                                        finishWithFailure();
                                    }
                                }
                            }, new String[]{ad.getVideoPath()});
                        } else {
                            // With an image URL present, success waits for onImageLoaded unless
                            // that callback has already arrived.
                            if (materialPending) {
                                onMaterialLoaded(ad);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public final void onDeeplinkSuccess(String adId) {
                adListener.deeplinkSucceeded(adId);
            }

            @Override
            public final void onDeeplinkFailure(String adId) {
                adListener.deeplinkFailed(adId);
            }

            @Override
            public final void onAppInstalled(String packageName) {
                adListener.appInstalled(packageName);
            }

            @Override
            public final void onDownloadComplete(String adId, String file) {
                LogUtils.d(logTag, StringFog.decode(new byte[]{}, new byte[]{}));
                handleDownloadComplete(adId, file);
            }

            @Override
            public final void onDownloadPaused(String adId, String url) {
                handleDownloadPaused(adId, url);
            }

            @Override
            public final void onDownloadFailed(String adId, String url) {
                handleDownloadFailed(adId, url);
            }

            @Override
            public final void onInstallComplete(String adId, String packageName) {
                handleInstallComplete(adId, packageName);
            }

            @Override
            public final void onInstallProgress(String adId, String packageName, double progress) {
                LogUtils.d(logTag, StringFog.decode(new byte[]{}, new byte[]{}));
                handleInstallProgress(adId, packageName, progress);
            }

            @Override
            public final void onClickTrackingUrls(String adId, List<String> urls) {
                handleClickTrackingUrls(adId, urls);
            }

            @Override
            public final void onLinkOpened(String adId) {
                handleLinkOpened(adId);
            }

            @Override
            public final void onAdClick() {
                handleAdClicked();
            }

            @Override
            public final void onDownloadProgress(String adId, String url, double progress) {
                handleDownloadProgress(adId, url, progress);
            }

            @Override
            public final void onTrackingUrls(String adId, List<String> urls) {
                handleTrackingUrls(adId, urls);
            }

            @Override
            public final void onDownloadStart(String adId, String url) {
                handleDownloadStart(adId, url);
            }
        };
        // The request is sent only when the ad unit id, the app id and the style are all
        // non-empty. Otherwise onRequestFailed reports an error through onLoadError.
        if (!CoreUtils.isEmpty(adUnitId) && !CoreUtils.isEmpty(adLoader.appId) && !CoreUtils.isEmpty(adLoader.style)) {
            int noGuard = 0;
            List list;
            try {
                // If reading the material-type config throws, the default list 1, 3, 5 is sent
                // instead.
                AdConfigUtils.init();
                list = AdConfigUtils.getMaterialTypes(slotId);
            } catch (Exception e) {
                list = Arrays.asList(new Integer[]{1, 3, 5});
            }
            // The request carries one JSON object holding a type array built from 5, the style and
            // the material types. A JSONException is only printed, and because array.put is the
            // last step, the array then stays empty.
            JSONArray array = new JSONArray();
            try {
                JSONObject object = new JSONObject();
                object.put(StringFog.decode(new byte[]{}, new byte[]{}),
                        adLoader.buildTypeArray(new Integer[]{Integer.valueOf(5)}));
                object.put(StringFog.decode(new byte[]{}, new byte[]{}), adLoader.style);
                object.put(StringFog.decode(new byte[]{}, new byte[]{}),
                        JSONUtils.toJSONArray(list));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing placement id is sent as an empty string. The guard value is 1 only when
            // the loader uses the guard and ClickMistakeGuard is not currently active; otherwise
            // it is 0.
            Map<String, Object> map = EventParamBuilder.build(new String[]{},
                    new Object[]{adLoader.appId, CoreUtils.isNotEmpty(adLoader.placementId) ? adLoader.placementId : "", adUnitId,
                            System.currentTimeMillis(), array,
                            StringFog.decode(new byte[]{}, new byte[]{}),
                            adLoader.useGuard && !ClickMistakeGuard.isActive() ? 1 : noGuard});
            // The endpoint depends on the loader's API type. AdResponseCallback receives both the
            // loader and this listener, so every outcome comes back through the callbacks above.
            ApiClient.post(adLoader.apiType == APIADLoader.APIType.THIRD_PARTY
                    ? StringFog.decode(new byte[]{}, new byte[]{})
                    : StringFog.decode(new byte[]{}, new byte[]{}), map, new APIADLoader.AdResponseCallback(adLoader, listener));
            return;
        }
        listener.onRequestFailed();
    }

    private void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    protected abstract APIADLoader.APIType getApiType();

    @Override
    protected final View createAdView(ViewGroup container, int widthDp, int heightDp) {
        View adView;
        if (isVideoRender()) {
            // 视频广告需获取对应视图控制器来产生视图
            APIADVideoController adVideoController = (APIADVideoController) getVideoController();
            adView = adVideoController.createView(widthDp, heightDp);
        } else {
            adView = createNativeView(container, widthDp, heightDp);
        }
        ((APIAD) super.getAdModel()).bindView(container, adView);
        return adView;
    }

    public interface Callback {

        void onComplete();
    }

    @Override
    protected final Bitmap getImageBitmap() {
        Bitmap result = null;
        if (super.getAdModel() != null) {
            result = ((APIAD) super.getAdModel()).imageBitmap;
        }
        return result;
    }

    @Override
    protected final Bitmap getIconBitmap() {
        Bitmap result = null;
        if (super.getAdModel() != null) {
            result = ((APIAD) super.getAdModel()).iconBitmap;
        }
        return result;
    }

    @Override
    protected final APNativeVideoController createVideoController() {
        if (videoController == null) {
            videoController = new APIADVideoController(this, (APIAD) super.getAdModel(), slotId, APCore.getContext(), videoCallback);
        }
        return videoController;
    }

    @Override
    protected final boolean isApiNative() {
        return true;
    }

    @Override
    protected final boolean isVideo() {
        boolean result = false;
        if (super.getAdModel() != null) {
            result = ((APIAD) super.getAdModel()).isVideoAd();
        }
        return result;
    }

    @Override
    public final boolean isInteractive() {
        APIAD ad = (APIAD) super.getAdModel();
        return false;
    }

    @Override
    public final boolean isDownloadApp() {
        boolean result = false;
        if (super.getAdModel() != null) {
            result = ((APIAD) super.getAdModel()).isAppDownload();
        }
        return result;
    }

    @Override
    public final boolean isTemplate() {
        boolean result = false;
        if (super.getAdModel() != null) {
            result = ((APIAD) super.getAdModel()).isTemplateAd();
        }
        return result;
    }


    @Override
    protected final String getIconUrl() {
        String result = "";
        if (super.getAdModel() == null) {
            return result;
        }
        result = ((APIAD) super.getAdModel()).getIcon();
        return result;
    }

    @Override
    protected final String getImageUrl() {
        String result = "";
        if (super.getAdModel() == null) {
            return result;
        }
        result = ((APIAD) super.getAdModel()).getImage();
        return result;
    }

    @Override
    protected final String getTitle() {
        String result = "";
        if (super.getAdModel() == null) {
            return result;
        }
        result = ((APIAD) super.getAdModel()).getTitleText();
        return result;
    }

    @Override
    protected final String getDescription() {
        String result = "";
        if (super.getAdModel() == null) {
            return result;
        }
        result = ((APIAD) super.getAdModel()).getDescText();
        return result;
    }

    @Override
    protected final String getActionText() {
        String result = "";
        if (super.getAdModel() == null) {
            return result;
        }
        result = ((APIAD) super.getAdModel()).getButtonText();
        return result;
    }

    @Override
    protected final void reportImpression() {
        /*
         * 上报impression
         */
        if (canReportImpression()) {//如果可以上报
            ((APIAD) this.getAdModel()).impressionData = impressionExtra;
        }
        ((APIAD) this.getAdModel()).trackImpression();
    }

    @Override
    protected final String getApiTypeName() {
        return getApiType().toString();
    }


    @Override
    public final void onMaterialLoaded(Object adModels) {
        if (getApiType() == APIADLoader.APIType.THIRD_PARTY && ((APIAD) adModels).needClickGuard) {
            ClickMistakeGuard.record(slotId, adUnitId);
        }
        super.onMaterialLoaded(adModels);
    }

    private void setIntegrationParams(APADIntegrationHandler.IntegrationConfig integrationParams) {
        this.integrationParams = integrationParams;
    }

    @Override
    protected final void registerViews(ViewGroup container, List<View> outclicks) {
        if (outclicks == null) {
            outclicks = new ArrayList<>();
            if (container != null) {
                outclicks.add(container);
            }
        }
        for (View aView : outclicks) {
            ((APIAD) super.getAdModel()).bindView(container != null ? container : aView, aView);
        }

        // The monitor is added as a child of the container. Its listener reports the impression
        // the first time the container is seen on screen.
        if (container != null) {
            //进入曝光监听逻辑
            ExposureMonitorView monitorView = new ExposureMonitorView(APCore.getContext(), container, StringFog.decode(new byte[]{}, new byte[]{}));
            container.addView(monitorView);
            monitorView.setViewShowStateChangeListener(new ExposureStateListener(this, container));
            monitorView.setShouldCheckExposureState(true);
        }
    }

    private void addExposureMonitor(ViewGroup container) {
        ExposureMonitorView monitorView = new ExposureMonitorView(APCore.getContext(), container, StringFog.decode(new byte[]{}, new byte[]{}));
        container.addView(monitorView);
        monitorView.setViewShowStateChangeListener(new ExposureStateListener(this, container));
        monitorView.setShouldCheckExposureState(true);
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    static void lookupPreviousChild(ViewGroup container) {
        int n = container.getChildCount();
        View childVideoView = null;
        if (n >= 2) {
            childVideoView = container.getChildAt(n - 2);
        }
    }
}
