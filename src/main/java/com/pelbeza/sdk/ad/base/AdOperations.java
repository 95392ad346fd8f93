/*
 * Lifecycle calls shared by ad types, generic in the AdEventListener subtype they report to.
 */
package com.pelbeza.sdk.ad.base;

import android.app.Activity;

public interface AdOperations<T extends AdEventListener> {
    void setDeepLinkTips(String deepLinkTips);

    void setActivity(Activity activity);

    void loadAd();

    void showAd();

    void destroy();
}
