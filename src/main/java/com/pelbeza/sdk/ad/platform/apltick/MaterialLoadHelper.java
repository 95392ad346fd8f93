/*
 * Downloads up to two images through BitmapLoader and stores them in package-visible fields that
 * the native ad classes read directly when they build views. loadBitmaps fills the fields and then
 * hands both to the caller's callback, and recycleBitmaps frees them.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.graphics.Bitmap;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.BitmapLoader;

import java.util.Map;

public class MaterialLoadHelper {
    Bitmap secondBitmap;
    Bitmap firstBitmap;

    private Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    private Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    public interface BitmapsCallback {
        void onBitmapsLoaded(Bitmap firstBitmap, Bitmap secondBitmap);
    }

    public final void loadBitmaps(final String firstUrl, final String secondUrl, final BitmapsCallback callback) {
        BitmapLoader.loadBitmaps(APCore.getContext(), new BitmapLoader.LoadListener() {
            @Override
            public final void onBitmapsLoaded(Map<String, Bitmap> loadedBitmaps) {
                // A null or empty result leaves both fields as they were, and a null URL skips its
                // own field.
                if (loadedBitmaps != null && !loadedBitmaps.isEmpty()) {
                    if (firstUrl != null) {
                        firstBitmap = loadedBitmaps.get(firstUrl);
                    }
                    if (secondUrl != null) {
                        secondBitmap = loadedBitmaps.get(secondUrl);
                    }
                }

                // The callback always fires, even when nothing loaded, so callers must test both
                // bitmaps for null.
                callback.onBitmapsLoaded(getFirstBitmap(), getSecondBitmap());
            }
        }, firstUrl, secondUrl);
    }

    public final void recycleBitmaps() {
        // Each bitmap is skipped if it is null or already recycled, and any failure is swallowed.
        try {
            if (firstBitmap != null && !firstBitmap.isRecycled()) {
                firstBitmap.recycle();
            }

            if (secondBitmap != null && !secondBitmap.isRecycled()) {
                secondBitmap.recycle();
            }
        } catch (Throwable t) {
            ;
        }
    }
}
