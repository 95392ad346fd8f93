/*
 * Host-facing native-ad callbacks, each naming the native ad: load success, load failure with an
 * APAdError, presentation, click, the landing page being shown and closed, and the app going to
 * the background.
 */
package com.pelbeza.sdk.ad.listener;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.nativ.APAdNative;
import com.pelbeza.sdk.core.others.APAdError;

@Keep
public interface APAdNativeListener {
    void onApAdNativeDidLoadSuccess(APAdNative ad);

    void onApAdNativeDidLoadFail(APAdNative ad, APAdError error);

    void onAPAdNativePresentSuccess(APAdNative ad);

    void onApAdNativeDidClick(APAdNative ad);

    void onApAdNativeDidPresentLanding(APAdNative ad);

    void onApAdNativeDidDismissLanding(APAdNative ad);

    void onApAdNativeApplicationWillEnterBackground(APAdNative ad);
}
