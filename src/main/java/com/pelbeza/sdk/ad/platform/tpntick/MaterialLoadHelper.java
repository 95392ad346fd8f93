/*
 * Holds up to two bitmaps that BitmapLoader fetches for two URLs; the result map is keyed by the
 * same URL strings that are passed in. Loading is asynchronous, so the fields are filled only when
 * the listener fires. A field stays null if its URL is null or absent from the map. recycleBitmaps
 * frees whichever of the two bitmaps are still live.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.graphics.Bitmap;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.BitmapLoader;

import java.util.Map;

public class MaterialLoadHelper {

    private Bitmap firstBitmap;
    private Bitmap secondBitmap;

    private void loadBitmaps(String firstUrl, String secondUrl, final LoadCallback callback) {
        BitmapLoader.loadBitmaps(APCore.getContext(), new BitmapLoader.LoadListener() {
            @Override
            public void onBitmapsLoaded(Map<String, Bitmap> bitmaps) {
                // A null or empty result leaves both fields at their earlier values.
                if (bitmaps != null && !bitmaps.isEmpty()) {
                    if (firstUrl != null) {
                        firstBitmap = bitmaps.get(firstUrl);
                    }
                    if (secondUrl != null) {
                        secondBitmap = bitmaps.get(secondUrl);
                    }
                }
            }
        }, firstUrl, secondUrl);
    }


    public interface LoadCallback {
        void onLoaded();
    }

    private Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    private Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    private void recycleBitmaps() {
        try {
            if (firstBitmap != null && !firstBitmap.isRecycled()) {
                firstBitmap.recycle();
            }
            // Both bitmaps share one try block, so an exception while recycling the first one
            // skips the second.
            if (secondBitmap != null && !secondBitmap.isRecycled()) {
                secondBitmap.recycle();
            }
        } catch (Throwable throwable) {
        }
    }
}
