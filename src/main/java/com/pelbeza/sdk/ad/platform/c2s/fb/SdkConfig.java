/*
 * Describes this ad platform to the host SDK. It puts PKG_PREFIX in front of the class names that
 * the adapters look up by reflection, and it lists the adapter classes. It also supplies a
 * DynamicConfig whose platform name, version and init class name come from this class and
 * SDKIniter.
 */
package com.pelbeza.sdk.ad.platform.c2s.fb;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.config.DynamicConfig;

@Keep
public class SdkConfig
  extends ADPlatformInfoProvider
{
  public static final String PKG_PREFIX = StringFog.decode(new byte[] {}, new byte[] {});
  private static final String PLATFORM_NAME = StringFog.decode(new byte[] {}, new byte[] {});
  
  public static final String prefixApped(String name)
  {
    // Plain concatenation, for example prefix "a." with name "B" gives "a.B".
    return PKG_PREFIX + name;
  }
  
  @Override
  public Class<?>[] getClasses()
  {
    // The four wrapper classes this platform provides: native, rewarded video, interstitial and
    // banner.
    return new Class[] { NativeAD.class, RewardVideoAD.class, InterstitialAD.class, BannerAD.class };
  }
  
  @Override
  public DynamicConfig getDynamicConfig()
  {
    return new DynamicConfig()
    {
      @Override
      public final String getPlatformName()
      {
        return SdkConfig.this.getPlatformName();
      }
      
      @Override
      public final int getVersion()
      {
        // Fixed at 1, which getVersionName turns into the text "1".
        return 1;
      }
      
      @Override
      public final String getInitClassName()
      {
        return SDKIniter.sdkClassName;
      }
      
      @Override
      public final String getExtraInfo()
      {
        return "";
      }
      
      @Override
      public final String getTag()
      {
        return StringFog.decode(new byte[] {}, new byte[] {});
      }
    };
  }
  
  @Override
  public String getPlatformName()
  {
    return PLATFORM_NAME;
  }
  
  @Override
  public String getVersionName()
  {
    // Builds a new DynamicConfig on each call and converts its version to a string, giving "1".
    return "" + getDynamicConfig().getVersion();
  }
}
