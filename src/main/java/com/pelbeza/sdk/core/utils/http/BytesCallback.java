/*
 * DownloadClient's callback: before, then success or fail, then after.
 */
package com.pelbeza.sdk.core.utils.http;

/** The answer to a download, as bytes. */
public interface BytesCallback {
    void before();

    void after();

    void cancel();

    void fail(int code, String reason);

    void success(byte[] bytes);
}
