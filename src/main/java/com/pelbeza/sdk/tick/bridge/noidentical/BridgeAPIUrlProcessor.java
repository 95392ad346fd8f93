/*
 * Declares a hook that maps an API URL string to a processed one.
 */
package com.pelbeza.sdk.tick.bridge.noidentical;

import androidx.annotation.Keep;

/**
 * api 链接处理
 *
 */
@Keep
public interface BridgeAPIUrlProcessor {

    String processUrl(String url);

}
