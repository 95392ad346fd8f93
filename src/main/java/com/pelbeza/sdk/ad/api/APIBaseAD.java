package com.pelbeza.sdk.ad.api;

import com.pelbeza.sdk.ad.data.AdInstallRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An ad of the SDK's own API; the wrappers hand it to the event reports (null for network ads). */
public class APIBaseAD {

    // ---- jscreens: the ad's download, install and video callbacks (DownloadService, APKInstallReceiver, NativeVideoTextureView) ----
    private static final Map<String, APIBaseAD> ADS = new ConcurrentHashMap<>();

    public String adId;
    public String placementId;
    public APIADListener listener;
    public int videoDuration;
    public int videoRemaining;
    public boolean videoPaused;

    /** Keeps the ad findable by its id and placement while its download and install run. */
    public static void register(APIBaseAD ad) {
        ADS.put(ad.adId, ad);
    }

    public static APIBaseAD findById(String adId) {
        return adId == null ? null : ADS.get(adId);
    }

    public static APIBaseAD getByPlacementId(String placementId) {
        for (APIBaseAD ad : ADS.values()) {
            if (placementId != null && placementId.equals(ad.placementId)) {
                return ad;
            }
        }
        return null;
    }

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
        if (listener != null) listener.onInstallProgress(adId, packageName, 0);
    }

    public void onApkInstalled(String title, String placementId, String packageName, String adId) {
        if (listener != null) {
            listener.onInstallComplete(adId, packageName);
            listener.onAppInstalled(packageName);
        }
    }

    public void onVideoStarted() {
        videoPaused = false;
        if (listener != null) listener.onVideoPlay();
    }

    public void onVideoProgress(int duration, int remaining) {
        videoDuration = duration;
        videoRemaining = remaining;
    }

    public void onVideoPaused() {
        videoPaused = true;
    }

    public void onVideoResumed() {
        videoPaused = false;
    }
    // ---- end jscreens ----
}
