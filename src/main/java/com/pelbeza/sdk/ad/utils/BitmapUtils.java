/*
 * Reads one still image out of a video with the platform's MediaMetadataRetriever, for showing
 * before playback starts.
 */
package com.pelbeza.sdk.ad.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Bitmap helpers of the own-API ads. */
public class BitmapUtils {
    /** A frame from the start of the video at that path (or URL); null when none can be read. */
    public static Bitmap captureVideoFrame(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } finally {
            // Runs on success and on failure alike, so the retriever's native resources are freed
            // even when setDataSource throws.
            retriever.release();
        }
    }
}
