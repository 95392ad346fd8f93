/*
 * Carries an ad's texts, material URLs or bitmaps, size and video data to the SDK's own layouts.
 * The fields are public and are read directly.
 */
package com.pelbeza.sdk.ad.nativ;

import android.graphics.Bitmap;

/** The material an SDK-drawn ad layout shows. */
public class AdLayoutParams {
    public String title, desc, iconUrl, imageUrl, actionText, appName, packageName, videoUrl, landingUrl;
    public int width, height;
    public Bitmap iconBitmap, imageBitmap;
    public float showSeconds;
    public long duration;
    public boolean isVideo;

    public AdLayoutParams(String title, String desc, String iconUrl, String imageUrl, int width, int height,
                          String actionText, String appName, String packageName, String videoUrl) {
        // isVideo follows from the video URL: a non-empty URL gives true, and null or an empty one
        // gives false. The bitmaps, showSeconds and duration start unset.
        this(title, desc, iconUrl, imageUrl, null, null, 0, 0, videoUrl != null && !videoUrl.isEmpty(), actionText);
        // Size, app and video fields are set after the delegated call, because that call leaves
        // them unset.
        this.width = width;
        this.height = height;
        this.appName = appName;
        this.packageName = packageName;
        this.videoUrl = videoUrl;
    }

    public AdLayoutParams(String title, String desc, String iconUrl, String imageUrl, Bitmap iconBitmap, Bitmap imageBitmap,
                          float showSeconds, long duration, boolean isVideo, String actionText) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.iconBitmap = iconBitmap;
        this.imageBitmap = imageBitmap;
        this.showSeconds = showSeconds;
        this.duration = duration;
        this.isVideo = isVideo;
        this.actionText = actionText;
    }
}
