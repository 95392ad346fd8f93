/*
 * Describes this ad platform to the SDK by giving its name, a version read from its DynamicConfig,
 * and VideoAd and InterstitialAd as the two ad classes it provides.
 */
package com.pelbeza.sdk.ad.platform.ra;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public String getPlatformName() {
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // Prefixing an empty string turns the int into text; the version is a fixed constant, so
        // every call yields the same string.
        return "" + getDynamicConfig().getVersion();
    }

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{VideoAd.class, InterstitialAd.class};
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // A new anonymous DynamicConfig is built on each call; its getName delegates to
        // getPlatformName, so both always report the same name.
        return new DynamicConfig() {

            @Override
            public final String getName() {
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public final int getVersion() {
                return 2023121401;
            }

            @Override
            public final String getConfigKey() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public final String getConfigValue() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public final String getConfigExtra() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        };
    }

}
