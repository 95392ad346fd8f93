/* Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves: banner settings. */
package com.apd.sdk.c2s.vg.show;

public class BannerAdConfig extends AdConfig {
    private AdSize adSize = AdSize.BANNER;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
