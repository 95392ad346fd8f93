/*
 * Wraps one AdLayoutParams and answers each check call from its fields at that moment.
 */
package com.pelbeza.sdk.ad.nativ;

import android.text.TextUtils;

/**
 * Tells whether an ad has the material for a template beside its video (a title and an icon or image);
 * without it the video ad screen shows the video alone.
 */
public class AdPlayabilityChecker {
    private final AdLayoutParams params;

    public AdPlayabilityChecker(AdLayoutParams params) {
        this.params = params;
    }

    /**
     * A title with only an imageBitmap gives false, since imageBitmap is not checked; null params
     * also give false.
     */
    public boolean check() {
        return params != null && !TextUtils.isEmpty(params.title)
                && (!TextUtils.isEmpty(params.iconUrl) || !TextUtils.isEmpty(params.imageUrl) || params.iconBitmap != null);
    }
}
