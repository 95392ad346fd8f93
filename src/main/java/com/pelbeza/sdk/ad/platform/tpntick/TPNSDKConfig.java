/*
 * Describes one ad platform to the shared ADPlatformInfoProvider base. getClasses lists the five
 * ad classes the platform supplies, and getDynamicConfig builds a DynamicConfig whose platform
 * name comes back from this provider and whose version code is fixed at 2017. getVersionName reads
 * that code through getDynamicConfig, so both methods always agree on the version.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class TPNSDKConfig extends ADPlatformInfoProvider {
    @Override
    public Class<?>[] getClasses() {
        return new Class[]{NativeAD.class, RewardVideoAD.class, InterstitialAD.class, BannerAD.class, SplashAD.class};
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // Each call returns a new anonymous instance, and its methods are final, so callers cannot
        // override single values.
        return new DynamicConfig() {
            @Override
            final public String getPlatformName() {
                // The qualified TPNSDKConfig.this calls the provider's method; an unqualified call
                // here would recurse into this same anonymous method.
                return TPNSDKConfig.this.getPlatformName();
            }

            @Override
            final public int getVersionCode() {
                return 2017;
            }

            @Override
            final public String getPrimaryValue() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            final public String getExtraValue() {
                // Returns an empty string rather than null, while the uttick SdkConfig returns
                // null for the same value.
                return "";
            }

            @Override
            final public String getSecondaryValue() {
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
        // Building the text from the config keeps it equal to the version code: 2017 becomes
        // "2017".
        return "" + getDynamicConfig().getVersionCode();
    }
}
