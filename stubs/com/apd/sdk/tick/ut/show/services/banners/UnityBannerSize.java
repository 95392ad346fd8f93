/* Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves: a banner size in px. */
package com.apd.sdk.tick.ut.show.services.banners;

public class UnityBannerSize {
    final int width, height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
