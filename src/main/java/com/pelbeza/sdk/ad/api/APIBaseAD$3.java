package com.pelbeza.sdk.ad.api;

import android.content.Context;

import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;

/** The video download of an own-API ad by FileDownloader: the ad keeps the file and its listener hears the end. */
public class APIBaseAD$3 extends FileDownloadListener {
    private final APIBaseAD ad;
    private final Context context;

    public APIBaseAD$3(APIBaseAD ad, Context context) {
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
        ad.videoPath = task.getTargetFilePath();
        if (ad.listener != null) ad.listener.onVideoLoaded(ad);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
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
