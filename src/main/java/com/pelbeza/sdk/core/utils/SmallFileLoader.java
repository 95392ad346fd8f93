/*
 * Fetches a URL into a file on a new thread named "pelbeza-file" and reports the outcome to an
 * optional listener. The status check, directory creation and copy all sit in one try block. Any
 * failure on the way, such as a non-200 status, a malformed URL or an I/O error, deletes the
 * partial file and reports the exception text instead of the file.
 */
package com.pelbeza.sdk.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a small file to a path on a background thread. */
public class SmallFileLoader {
    public static void load(final String url, final String path, final SmallFileLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only status 200 counts as success; the thrown IOException reaches the catch
                    // below, so a 404 is reported through failed with the code in the message.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("answer " + conn.getResponseCode());
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] chunk = new byte[8192];
                        for (int n; (n = in.read(chunk)) > 0; ) {
                            out.write(chunk, 0, n);
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    file.delete();
                    if (listener != null) {
                        listener.failed(String.valueOf(e));
                    }
                    // The return keeps success from also firing after a failure has been reported.
                    return;
                }
                if (listener != null) {
                    listener.success(file);
                }
            }
        }, "pelbeza-file").start();
    }
}
