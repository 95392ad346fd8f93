/*
 * Carries one own-API ad: its server material, its listener and its video playback state. It turns
 * download, install, image, click and close events into APIADListener calls. A static registry
 * keyed by ad id lets other code find the ad again by id or by placement. Two nested callbacks
 * fetch the ad's video, one through FileDownloader and one as bytes saved into the app cache. Both
 * end by setting videoPath and calling onVideoLoaded, or by calling onVideoLoadFailed. Every
 * listener call is skipped when no listener is set.
 */
package com.pelbeza.sdk.ad.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;
import com.pelbeza.sdk.ad.data.AdInstallRecord;
import com.pelbeza.sdk.core.utils.BitmapLoader;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.BytesCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An ad of the SDK's own API; the wrappers hand it to the event reports (null for network ads). */
public class APIBaseAD {

    // the ad's download, install and video callbacks (DownloadService, APKInstallReceiver, NativeVideoTextureView)
    private static final Map<String, APIBaseAD> ADS = new ConcurrentHashMap<>();

    public String adId;
    public String placementId;
    public APIADListener listener;
    public int videoDuration;
    public int videoRemaining;
    public boolean videoPaused;

    /** Keeps the ad findable by its id and placement while its download and install run. */
    public static void register(APIBaseAD ad) {
        // The adId must not be null, because ConcurrentHashMap rejects null keys. Registering a
        // second ad with the same id replaces the first one.
        ADS.put(ad.adId, ad);
    }

    public static APIBaseAD findById(String adId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return adId == null ? null : ADS.get(adId);
    }

    public static APIBaseAD getByPlacementId(String placementId) {
        // This is a linear scan that returns the first match in the map's iteration order. When
        // several ads share a placement, which one is returned is not fixed. A null placement
        // always gives null.
        for (APIBaseAD ad : ADS.values()) {
            if (placementId != null && placementId.equals(ad.placementId)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * The float progress reaches the listener as a double, under the name onDownloadProgress.
     */
    public void onDownloadPending(String apkPath, String url, float progress) {
        if (listener != null) listener.onDownloadProgress(adId, url, progress);
    }

    public void onDownloadPaused(String apkPath, String url, int soFarBytes) {
        if (listener != null) listener.onDownloadPaused(adId, url);
    }

    public void onDownloadFailed(String apkPath, String url) {
        if (listener != null) listener.onDownloadFailed(adId, url);
    }

    public void onDownloadCompleted(AdInstallRecord record) {
        if (listener != null) listener.onDownloadComplete(adId, record.apkPath);
    }

    public void onSimpleDownloadCompleted(AdInstallRecord record) {
        if (listener != null) listener.onDownloadComplete(adId, record.packageName);
    }

    public void onStartInstall(String packageName, String placementId, String url) {
        // The start of an install is reported as install progress 0.
        if (listener != null) listener.onInstallProgress(adId, packageName, 0);
    }

    public void onApkInstalled(String title, String placementId, String packageName, String adId) {
        if (listener != null) {
            // This uses the adId parameter, which shadows the field, so the listener gets the id
            // the caller passed rather than this ad's own id.
            listener.onInstallComplete(adId, packageName);
            listener.onAppInstalled(packageName);
        }
    }

    public void onVideoStarted() {
        videoPaused = false;
        // Of the video state methods, only this one tells the listener. The others just store the
        // state for whoever reads it.
        if (listener != null) listener.onVideoPlay();
    }

    public void onVideoProgress(int duration, int remaining) {
        // The controller's tick sets these every second, as whole seconds of the total and of the
        // time remaining.
        videoDuration = duration;
        videoRemaining = remaining;
    }

    public void onVideoPaused() {
        videoPaused = true;
    }

    public void onVideoResumed() {
        videoPaused = false;
    }

    // the ad's material as the own ad server sends it, image loading, clicks (APINativeCommon, APIVideoADActivity)
    public static final String TAG = "APIBaseAD";

    public String title, description, iconUrl, imageUrl, actionText, videoUrl, videoSize, landingUrl, appName, packageName;
    public int width, height;
    public boolean template, appDownload;
    /**
     * Both lists start empty rather than null, so a click passes a non-null list unless something
     * else replaces it.
     */
    public List<String> impressionUrls = new ArrayList<>(), clickUrls = new ArrayList<>();
    public String videoPath;
    public Bitmap imageBitmap, iconBitmap;

    public String getTitle() {
        return title;
    }

    /**
     * Each of these paired getters returns the same field as its partner, under another name.
     */
    public String getTitleText() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDescText() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIcon() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** "WIDTHxHEIGHT" of the video. */
    public String getVideoSize() {
        return videoSize;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isVideoAd() {
        // An empty video URL counts as not a video ad, the same as a null one.
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public boolean isTemplateAd() {
        return template;
    }

    /** The folder that own-API videos are downloaded to; null when it can't be made. */
    public static File getVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "pelbeza_video");
        // An existing folder is reused. A new one is made only when it is missing, and null is
        // returned when it can't be made.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** Loads the image (or the icon); the listener hears onImageLoaded / onIconLoaded, or the failure. */
    public void loadImage(final boolean image) {
        // When image is true the main image is loaded, otherwise the icon. The two failures report
        // differently: a failed image calls onImageFailed with this ad, while a failed icon calls
        // onMaterialFailed.
        BitmapLoader.loadBitmap(image ? imageUrl : iconUrl, new BitmapLoader.Callback() {
            @Override
            public void onLoadFailed() {
                if (listener == null) return;
                if (image) listener.onImageFailed(APIBaseAD.this);
                else listener.onMaterialFailed();
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The bitmap is stored before the listener check, so it is kept even when no
                // listener is set.
                if (image) imageBitmap = bitmap;
                else iconBitmap = bitmap;
                if (listener == null) return;
                if (image) listener.onImageLoaded(APIBaseAD.this);
                else listener.onIconLoaded(APIBaseAD.this);
            }
        });
    }

    /** A click on the view: the click is tracked, the listener told, and the landing page opened. */
    public void bindViews(View container, View view) {
        // Only the given view gets the click handler, and the container is not used. The order is:
        // tracking URLs, then onAdClick, then the browser and onLinkOpened, which happen only when
        // the landing URL is not empty.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickTrackingUrls(adId, clickUrls);
                    listener.onAdClick();
                }
                if (landingUrl != null && !landingUrl.isEmpty()) {
                    CoreUtils.openUrlInBrowser(v.getContext(), landingUrl);
                    if (listener != null) listener.onLinkOpened(adId);
                }
            }
        });
    }

    public void reportClose() {
        if (listener != null) listener.onAdClose();
    }

    public void reportSkip() {
        if (listener != null) listener.onAdClose();
    }

    /** The video download of an own-API ad by FileDownloader: the ad keeps the file and its listener hears the end. */
    public static class VideoDownloadListener extends FileDownloadListener {
        private final APIBaseAD ad;
        private final Context context;

        public VideoDownloadListener(APIBaseAD ad, Context context) {
            this.ad = ad;
            this.context = context;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The file that FileDownloader wrote becomes the ad's video path, which the video
            // controller reads.
            ad.videoPath = task.getTargetFilePath();
            if (ad.listener != null) ad.listener.onVideoLoaded(ad);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A paused download is reported as a failed video load.
            if (ad.listener != null) ad.listener.onVideoLoadFailed();
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (ad.listener != null) ad.listener.onVideoLoadFailed();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }

    /** The video download of an own-API ad by DownloadClient: the bytes go to the video cache, the listener hears the end. */
    public static class VideoBytesCallback implements BytesCallback {
        private final APIBaseAD ad;
        private final Context context;

        public VideoBytesCallback(APIBaseAD ad, Context context) {
            this.ad = ad;
            this.context = context;
        }

        @Override
        public void before() {
        }

        @Override
        public void after() {
        }

        @Override
        public void cancel() {
            // A cancel is handled as a failure with code -1.
            fail(-1, "cancelled");
        }

        @Override
        public void fail(int code, String reason) {
            LogUtils.w(APIBaseAD.TAG, "video not loaded: " + code + " " + reason);
            if (ad.listener != null) ad.listener.onVideoLoadFailed();
        }

        @Override
        public void success(byte[] bytes) {
            File dir = APIBaseAD.getVideoCacheDir(context);
            // The file name is the hex hash of the video URL, so the same URL always writes to,
            // and overwrites, the same file. For example, a hash of 255 gives "ff.mp4". The video
            // URL must not be null.
            File file = new File(dir, Integer.toHexString(ad.getVideoUrl().hashCode()) + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (Exception e) {
                // When the write fails, videoPath is left unchanged and the failure path reports
                // onVideoLoadFailed.
                fail(-1, String.valueOf(e));
                return;
            }
            ad.videoPath = file.getAbsolutePath();
            if (ad.listener != null) ad.listener.onVideoLoaded(ad);
        }
    }
}
