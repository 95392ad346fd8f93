/*
 * Describes the DSP platform to the SDK: its name, its version string, the five ad wrapper classes
 * it supplies, and a dynamic config whose platform name matches getPlatformName and whose SDK
 * class name is built by CoreUtils.splicing.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DefaultDynamicConfig;
import com.pelbeza.sdk.core.config.DynamicConfig;
import com.pelbeza.sdk.core.utils.CoreUtils;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public Class<?>[] getClasses() {
        // Banner, interstitial, native, splash and video wrappers are the ad types registered for
        // this platform.
        return new Class[]{DspBannerAd.class, DspInterstitialAd.class, DspNativeAd.class, DspSplashAd.class, DspVideoAd.class};
    }


    @Override
    public DynamicConfig getDynamicConfig() {
        return new DefaultDynamicConfig() {

            @Override
            public String platformName() {
                // Delegating to the outer instance keeps this name identical to getPlatformName.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public String sdkClassName() {
                return CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}));
            }
        };
    }
}
