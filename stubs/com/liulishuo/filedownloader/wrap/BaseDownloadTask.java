/*
 * Stand-in for the FileDownloader library's task (no registry serves a jar with this package).
 * start() downloads the URL over HTTP on a background thread into the path (a file, or a folder where the
 * file takes the last segment of the URL) and reports to the listener on the main thread. Its id is made
 * from the URL and the path, so that the same download keeps its id.
 */
package com.liulishuo.filedownloader.wrap;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseDownloadTask {
    private final FileDownloader downloader;
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private boolean pathAsDirectory;
    private FileDownloadListener listener;
    private volatile boolean paused;
    private int soFar;
    private int total;

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int getId() {
        // A String hashCode stands in for the library's id, which is a digest of the URL and the
        // path.
        return (url + path).hashCode();
    }

    public String getTargetFilePath() {
        if (!pathAsDirectory) {
            return path;
        }
        String name = Uri.parse(url).getLastPathSegment();
        return new File(path, name == null ? String.valueOf(getId()) : name).getAbsolutePath();
    }

    public int start() {
        final int id = getId();
        // Starting a task whose id is already running replaces the map entry and starts another
        // thread. The library instead reports that case through warn.
        downloader.running.put(id, this);
        paused = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        }).start();
        return id;
    }

    void pause() {
        paused = true;
    }

    private void download(int id) {
        File target = new File(getTargetFilePath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            total = connection.getContentLength();
            post(0);
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // The bytes go straight into the target file, with no temporary file renamed at the
            // end as the library does. A later start writes the file again from its first byte and
            // does not resume.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (paused) {
                        post(3);
                        return;
                    }
                    out.write(buffer, 0, n);
                    soFar += n;
                    // Progress is posted after every chunk of up to 8192 bytes. The library thins
                    // these callbacks out.
                    post(1);
                }
            }
            post(2);
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.error(BaseDownloadTask.this, e);
                }
            });
        } finally {
            downloader.running.remove(id);
            if (connection != null) connection.disconnect();
        }
    }

    private void post(final int state) {
        final int done = soFar;
        final int size = total;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (state == 0) listener.pending(BaseDownloadTask.this, done, size);
                else if (state == 1) listener.progress(BaseDownloadTask.this, done, size);
                else if (state == 2) listener.completed(BaseDownloadTask.this);
                else listener.paused(BaseDownloadTask.this, done, size);
            }
        });
    }
}
