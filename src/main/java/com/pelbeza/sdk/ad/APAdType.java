/*
 * Lists the ad formats; APBaseAD builds its log tag from value, so BANNER logs as APAd_banner.
 */
package com.pelbeza.sdk.ad;

import androidx.annotation.Keep;

/** The ad formats; value is the name that the slot config uses. */
@Keep
public enum APAdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    NATIVE("native"),
    SPLASH("splash"),
    VIDEO("video"),
    REWARD_VIDEO("reward_video");

    public final String value;

    APAdType(String value) {
        this.value = value;
    }
}
