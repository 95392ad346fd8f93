/*
 * Builds one line from the SDK version, channel and release id, separated by spaces, once when the
 * single instance is created at class load.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.config.Config;

/** The SDK's version and channel as one line. */
public class SdkInfoHolder {
    private static final SdkInfoHolder instance = new SdkInfoHolder();
    public String sdkInfo = APCore.getSdkVersion() + " " + Config.SDK_CHANNEL + " " + Config.RELEASE_ID;

    public static SdkInfoHolder getInstance() {
        return instance;
    }
}
