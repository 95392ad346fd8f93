/*
 * Describes the ADX ad platform to the SDK: its platform name, a version label, the five ad-format
 * wrapper classes it supplies, and a dynamic config. That config's name mirrors the platform name,
 * and its SDK class points to the native ad wrapper.
 */
package com.pelbeza.sdk.ad.platform.adx;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.BaseDynamicConfig;
import com.pelbeza.sdk.core.config.DynamicConfig;
import com.pelbeza.sdk.core.utils.CoreUtils;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public String getVersionName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public Class<?>[] getClasses() {
        // One wrapper class per ad format: native, interstitial, splash, banner and rewarded
        // video.
        return new Class[]{
                AdxNativeAD.class,
                AdxInterstitialAD.class,
                AdxSplashAD.class,
                AdxBannerAD.class,
                AdxRewardVideoAD.class,
        };
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // A new anonymous config is built on every call; getName reads through SdkConfig.this, so
        // the config name always equals getPlatformName.
        return new BaseDynamicConfig() {
            @Override
            public String getPrimaryValue() {
                return CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public int getVersionCode() {
                // The version code is a fixed 3, set here rather than derived from the string
                // getVersionName returns.
                return 3;
            }

            @Override
            public String sdkClassName() {
                return AdxNativeAD.class.getName();
            }

            @Override
            public String getName() {
                return SdkConfig.this.getPlatformName();
            }
        };
    }
}
