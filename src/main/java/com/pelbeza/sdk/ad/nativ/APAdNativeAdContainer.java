/*
 * A plain FrameLayout type in which the host places native ad views, passed to bindAdToView.
 */
package com.pelbeza.sdk.ad.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

/** The host's container for a native ad: clicks are bound only for views inside it. */
@Keep
public class APAdNativeAdContainer extends FrameLayout {
    public APAdNativeAdContainer(Context context) {
        super(context);
    }
}
