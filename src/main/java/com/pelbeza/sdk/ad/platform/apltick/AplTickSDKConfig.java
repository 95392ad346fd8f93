/*
 * Describes the APL tick platform to the SDK: its platform name, the eight ad wrapper classes it
 * supplies, and a dynamic config with a fixed version code of 2017, which getVersionName also
 * reports as text. Every call to getDynamicConfig builds a new anonymous config.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class AplTickSDKConfig extends ADPlatformInfoProvider {

    public static final String APL_NATIVE_AD_CLASS = StringFog.a(new byte[]{}, new byte[]{});
    public static final String APL_NATIVE_AD_LISTENER_CLASS = StringFog.a(new byte[]{}, new byte[]{});

    @Override
    public String getVersionName() {
        // Builds a whole config just to read its version code, so the result is the string "2017".
        return "" + getDynamicConfig().getVersionCode();
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public Class<?>[] getClasses() {
        // Native-based interstitial, splash and banner wrappers are listed alongside separate
        // interstitial, banner, splash and rewarded-video wrappers.
        return new Class[]{
                APLNativeAD.class,
                NativeInterstitialAD.class,
                NativeSplashAD.class,
                NativeBannerAD.class,
                RewardVideoAD.class,
                InterstitialAD.class,
                BannerAD.class,
                SplashAD.class,
        };
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public String getTertiaryValue() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getSecondaryValue() {
                // The secondary value is always the empty string.
                return "";
            }

            @Override
            public int getVersionCode() {
                return 2017;
            }

            @Override
            public String getName() {
                // Reads through the outer instance, so the config name always matches
                // getPlatformName.
                return AplTickSDKConfig.this.getPlatformName();
            }

            @Override
            public String getPrimaryValue() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }
        };
    }
}
