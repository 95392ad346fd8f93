/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the view a native ad renders in. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
