/*
 * Fetches each URL over HTTP on a new thread, decodes it into a bitmap and gathers the results in
 * a map keyed by URL. Once every URL has been tried, the map is posted through TaskExecutor to the
 * listener. loadBitmap wraps a single URL and turns that map into a success or failure callback.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Loads images from URLs on a background thread; the listener hears on the main thread. */
public class BitmapLoader {

    public interface LoadListener {
        /** The bitmaps that loaded, by URL. */
        void onBitmapsLoaded(Map<String, Bitmap> bitmaps);
    }

    public interface Callback {
        void onLoadFailed();

        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadBitmaps(Context context, final LoadListener listener, final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
                for (String url : urls) {
                    // Null URLs are skipped. A repeated URL is fetched only once if its first try
                    // succeeded; a failed URL never entered the map, so it is tried again.
                    if (url == null || bitmaps.containsKey(url)) {
                        continue;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // Ten seconds to connect and ten per read, so one slow host delays every
                        // URL after it.
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        try (InputStream in = conn.getInputStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // decodeStream gives null for data that is not an image, so such a URL
                            // is left out of the map, the same as a failed one.
                            if (bitmap != null) {
                                bitmaps.put(url, bitmap);
                            }
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        LogUtils.w("BitmapLoader", "not loaded: " + url + " " + e);
                    }
                }
                // The listener always runs, even with an empty map, and only after every URL has
                // been tried.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapsLoaded(bitmaps);
                    }
                });
            }
        }, "pelbeza-bitmap").start();
    }

    public static void loadBitmap(final String url, final Callback callback) {
        loadBitmaps(APCore.getContext(), new LoadListener() {
            @Override
            public void onBitmapsLoaded(Map<String, Bitmap> bitmaps) {
                // A URL missing from the map means its download or decode failed, so it is
                // reported as a failure.
                Bitmap bitmap = bitmaps.get(url);
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    callback.onLoadFailed();
                }
            }
        }, url);
    }
}
