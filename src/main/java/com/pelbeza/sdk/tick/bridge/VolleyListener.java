/*
 * Takes string results for error or success; @Keep stops code shrinkers from renaming or removing
 * it.
 */
package com.pelbeza.sdk.tick.bridge;

import androidx.annotation.Keep;

/** The plug-in module's network callback: the bridge adapters hand the SDK's request results on to it. */
@Keep
public interface VolleyListener {
    void before();

    void after();

    void cancel();

    void error(String message);

    void success(String result);
}
