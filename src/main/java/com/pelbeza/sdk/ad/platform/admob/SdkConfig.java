/*
 * Describes the Google Mobile Ads platform to the surrounding SDK. It supplies a platform name, a
 * version string, the three adapter classes and a DynamicConfig. The DynamicConfig reuses the
 * platform name, reports config version 1, and gives the MobileAds class name as its SDK class.
 */
package com.pelbeza.sdk.ad.platform.admob;

import androidx.annotation.Keep;

import com.google.android.gms.ads.MobileAds;
import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.BaseDynamicConfig;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {
    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{61, -79, -93, 119, -103, 12}, new byte[]{88, -34, -27, 21, -19, 83, -19, -91});
    }

    @Override
    public String getVersionName() {
        return StringFog.a(new byte[]{16, -82, -48, -29, -119, -46, -22}, new byte[]{101, -62, -65, -110, -17, -65, -122, -80});
    }

    @Override
    public Class<?>[] getClasses() {
        // Order is rewarded, interstitial, banner.
        return new Class[]{VideoAd.class, Interstitial.class, BannerAd.class};
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new BaseDynamicConfig() {
            @Override
            public final String getPlatform() {
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public final int getConfigVersion() {
                return 1;
            }

            @Override
            public final String sdkClassName() {
                // Taken from the class literal, so it always matches the linked MobileAds class.
                return MobileAds.class.getName();
            }

            @Override
            public final String getConfigValue() {
                return StringFog.a(new byte[]{0}, new byte[]{121, -34, -104, -116, 29, -11, 105, -29});
            }
        };
    }
}
