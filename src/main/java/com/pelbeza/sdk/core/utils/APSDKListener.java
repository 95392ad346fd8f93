/*
 * Callback contract for SDK initialization, reporting either success or failure with an APAdError.
 */
package com.pelbeza.sdk.core.utils;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.others.APAdError;

@Keep
public interface APSDKListener {

    void onSDKInitializeSuccess();

    /**
     * called when SDK initialization failed
     */
    void onSDKInitializeFail(APAdError error);
}
