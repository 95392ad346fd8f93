/*
 * Turns on cookie acceptance in the process-wide CookieManager, which affects every WebView in the
 * app.
 */
package com.pelbeza.sdk.core.utils;

import android.webkit.CookieManager;

/** Gets the web state ready before a landing page loads: cookies on. */
public class ActivityPreparer {
    public static void prepare() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
