package com.pelbeza.sdk.ad.api;

import android.content.Context;

import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.BytesCallback;

import java.io.File;
import java.io.FileOutputStream;

/** The video download of an own-API ad by DownloadClient: the bytes go to the video cache, the listener hears the end. */
public class APIBaseAD$4 implements BytesCallback {
    private final APIBaseAD ad;
    private final Context context;

    public APIBaseAD$4(APIBaseAD ad, Context context) {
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
        File file = new File(dir, Integer.toHexString(ad.getVideoUrl().hashCode()) + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (Exception e) {
            fail(-1, String.valueOf(e));
            return;
        }
        ad.videoPath = file.getAbsolutePath();
        if (ad.listener != null) ad.listener.onVideoLoaded(ad);
    }
}
