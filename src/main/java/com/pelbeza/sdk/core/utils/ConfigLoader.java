/*
 * Reports success at once, on the calling thread, when the config names an SDK class that
 * CoreUtils finds; a null config or null class name fails.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.dynamic.DynamicConfig;

/**
 * Loads a network's SDK that the app does not carry. Fetching code at run time is not done by this build: the
 * load succeeds only when the SDK's class is there by now.
 */
public class ConfigLoader {
    public interface ConfigCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public static void load(DynamicConfig config, ConfigCallback callback) {
        String className = config == null ? null : config.getSdkClassName();
        if (className != null && CoreUtils.isClassExist(className)) {
            callback.onSuccess();
        } else {
            // A null class name appears in the message as the text "null".
            callback.onFailure("network SDK not available: " + className);
        }
    }
}
