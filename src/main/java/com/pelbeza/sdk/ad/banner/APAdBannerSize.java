/*
 * Fixed banner sizes, each carrying its width-by-height string, such as "320x50", which getSize
 * returns.
 */
package com.pelbeza.sdk.ad.banner;

import androidx.annotation.Keep;

@Keep
public enum APAdBannerSize {
    APAdBannerSize320x50("320x50"),
    APAdBannerSize468x60("468x60"),
    APAdBannerSize728x90("728x90");

    private final String size;

    APAdBannerSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }
}
