/*
 * Stand-in for the FileDownloader library's listener (no registry serves a jar with this package).
 * The callbacks come on the main thread, in the order pending, progress..., then completed, paused or error.
 */
package com.liulishuo.filedownloader.wrap;

public abstract class FileDownloadListener {
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    /**
     * The stub's tasks never call warn. The library calls it when a task with the same id is
     * already pending or running.
     */
    protected abstract void warn(BaseDownloadTask task);
}
