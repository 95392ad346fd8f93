/*
 * Builds a view intent limited to browsable handlers and starts it through IntentUtils, which adds
 * a new-task flag when not in an activity.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a URL in the device's browser. */
public class BrowserUtils {
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        IntentUtils.startActivity(context, intent);
    }
}
