/*
 * Describes this platform to the ad framework. getClasses lists the five wrapper classes for the
 * splash, interstitial, reward video, native and banner placements. getDynamicConfig returns an
 * object exposing name, version and tag values. The dynamic config reads its name from
 * getPlatformName on each call, so both always report the same value. @Keep tells the Android
 * shrinker to keep the class and its members.
 */
package com.pelbeza.sdk.ad.platform.topon;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {
    @Override
    public Class<?>[] getClasses() {
        return new Class[] {
            com.pelbeza.sdk.ad.platform.topon.SplashAd.class,
            com.pelbeza.sdk.ad.platform.topon.InterstitialAd.class,
            com.pelbeza.sdk.ad.platform.topon.RewardVideoAd.class,
            com.pelbeza.sdk.ad.platform.topon.NativeAd.class,
            com.pelbeza.sdk.ad.platform.topon.BannerAd.class,
        };
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public final String getName() {
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public final int getVersionCode() {
                // A fixed version code, returned alongside the version name that getVersionName
                // supplies separately.
                return 6232;
            }

            @Override
            public final String getVersionName() {
                return StringFog.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public final String getExtra() {
                return "";
            }

            @Override
            public final String getTag() {
                return StringFog.decode(new byte[]{}, new byte[]{});
            }
        };
    }

    @Override
    public String getPlatformName() {
        return StringFog.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        return StringFog.decode(new byte[]{}, new byte[]{});
    }
}
