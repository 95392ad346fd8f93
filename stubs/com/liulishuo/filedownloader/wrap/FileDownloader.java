/*
 * Stand-in for the FileDownloader library's entry point (no registry serves a jar with this package):
 * it makes download tasks and pauses them by id. The tasks really download their URL over HTTP.
 */
package com.liulishuo.filedownloader.wrap;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    final Map<Integer, BaseDownloadTask> running = new ConcurrentHashMap<>();

    /**
     * The context is ignored here. The library's setup keeps it for its download service.
     */
    public static void setup(Context context) {
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    public int pause(int id) {
        BaseDownloadTask task = running.get(id);
        if (task != null) {
            task.pause();
        }
        return id;
    }
}
