/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the init listener. */
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String errorMsg);
}
