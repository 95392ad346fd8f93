/*
 * Describes the ImbTick platform: the three ad wrapper classes it supplies and a DynamicConfig
 * with a fixed version code, an SDK class name, an SDK name and empty extra info. getVersionName
 * is derived from that config, so changing versionCode also changes the reported version name.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class ImbTickConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{BannerAD.class, InterstitialAD.class, RewardVideoAD.class};
    }


    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public String platformName() {
                return ImbTickConfig.this.getPlatformName();
            }

            @Override
            public int versionCode() {
                // Fixed value that getVersionName turns into the string "2015".
                return 2015;
            }

            @Override
            public String sdkClassName() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }


            @Override
            public String extraInfo() {
                // An empty string rather than null, so no extra info is reported.
                return "";
            }

            @Override
            public String sdkName() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

        };
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // A new DynamicConfig is built on each call just to read versionCode, and string
        // concatenation turns 2015 into "2015".
        return "" + getDynamicConfig().versionCode();
    }


}
