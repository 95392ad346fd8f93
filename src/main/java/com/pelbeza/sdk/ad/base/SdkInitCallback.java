/*
 * Two required methods, onSuccess and onFailure; the three defaults forward the older callback
 * names onto them.
 */
package com.pelbeza.sdk.ad.base;

import androidx.annotation.Keep;

/** Told when a network SDK's init ends; the adapters use the older names too. */
@Keep
public interface SdkInitCallback {
    void onSuccess();

    void onFailure(String error);

    default void onInitSuccess() {
        onSuccess();
    }

    default void onInitFailed(String error) {
        onFailure(error);
    }

    default void onInitFinished() {
        // onInitFinished always counts as a success, because it calls onSuccess.
        onSuccess();
    }
}
