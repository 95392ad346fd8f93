/*
 * Describes the platform to the SDK: the ad adapter classes it offers and a DynamicConfig giving
 * its name, version code and SDK description. getVersionName is derived from that config.
 */
package com.pelbeza.sdk.ad.platform.c2s.vg;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        // Three adapter classes are registered: VideoAd, InterstitialAd and BannerAd.
        return new Class<?>[]{VideoAd.class, InterstitialAd.class, BannerAd.class};
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public String getName() {
                // Returns the same value as getPlatformName, so the two names can't differ.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public int getVersionCode() {
                return 61201;
            }

            @Override
            public String getSdkName() {
                return StringFog.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String getSdkExtra() {
                // No extra SDK data is supplied.
                return null;
            }

            @Override
            public String getSdkDescription() {
                return StringFog.decode(new byte[]{}, new byte[]{});
            }
        };
    }

    @Override
    public String getVersionName() {
        // The version name is the version code as text, so 61201 gives "61201"; changing the code
        // changes both.
        return "" + getDynamicConfig().getVersionCode();
    }

    @Override
    public String getPlatformName() {
        return StringFog.decode(new byte[]{}, new byte[]{});
    }
}
