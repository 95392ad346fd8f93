/*
 * Callback pair that reports either a loaded File or a failure message.
 */
package com.pelbeza.sdk.core.utils;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public interface SmallFileLoadListener {

    void success(File file);

    void failed(String msg);

}
