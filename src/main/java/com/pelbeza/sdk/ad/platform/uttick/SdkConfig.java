/*
 * Describes the uttick platform to the shared ADPlatformInfoProvider base. getClasses lists its
 * video, interstitial and banner classes, and getDynamicConfig builds a config whose name comes
 * from this provider and whose version code is fixed at 444. getVersionName reads that code
 * through getDynamicConfig, so both methods always agree on the version.
 */
package com.pelbeza.sdk.ad.platform.uttick;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {
    @Override
    public Class<?>[] getClasses() {
        return new Class[]{VideoAd.class, InterstitialAd.class, BannerAd.class};
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // Each call returns a new anonymous instance, and its methods are final.
        return new DynamicConfig() {
            @Override
            final public String getPlatformName() {
                // The qualified SdkConfig.this reaches the provider's method; an unqualified call
                // would recurse into this one.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            final public int getVersionCode() {
                return 444;
            }

            @Override
            final public String getPrimaryValue() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            final public String getExtraValue() {
                // Returns null, not the empty string that TPNSDKConfig uses, so readers of this
                // value must allow null.
                return null;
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
        // String concatenation turns the version code into text: 444 becomes "444".
        return "" + getDynamicConfig().getVersionCode();
    }
}
