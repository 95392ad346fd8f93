/*
 * Callbacks a download reports through: start, progress in bytes and percent, then finish or
 * failure.
 */
package com.pelbeza.sdk.core.utils;

/** Progress of a file download. */
public interface FileLoadListener {
    void onStart();

    void onFinished();

    void onFailed();

    void onProgress(int soFarBytes, int totalBytes, int percent);
}
