/*
 * Describes this adapter to the SDK: a platform name, a DynamicConfig whose version code also
 * becomes the version name, and the two ad wrapper classes it supplies. The androidx @Keep
 * annotation stops code shrinking from removing or renaming the class.
 */
package com.pelbeza.sdk.ad.platform.c2s.is;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public DynamicConfig getDynamicConfig() {
        // A fresh anonymous config is built on every call; getName delegates to the outer
        // getPlatformName.
        return new DynamicConfig() {
            @Override
            public final String getConfigValue() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public final String getName() {
                return SdkConfig.this.getPlatformName();
            }


            @Override
            public final String getOptionalValue() {
                return null;
            }


            @Override
            public final String getExtraValue() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public final int getVersionCode() {
                return 752;
            }
        };
    }

    @Override
    public String getPlatformName() {
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // Decimal text of the config's version code, so 752 yields "752"; it builds a new config
        // to read it.
        return getDynamicConfig().getVersionCode() + "";
    }

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{
                RewardVideoAD.class, InterstitialAD.class
        };
    }
}
