/*
 * Wraps a banner ad class, loaded by reflection, in the AdBannerWrapBase lifecycle.
 * createNetworkAd builds the banner from the currently resumed activity, the banner helper's width
 * and height cast to int, and the placement id. getAdView asks that object for its view.
 * loadNetworkAd attaches a proxy listener that turns the banner's callbacks into the base class's
 * fill, failure, exposure, click and close events. The bannerAd field is shared by all of these
 * methods, so creation must come first, and SDK setup is delegated to Initer.
 */
package com.pelbeza.sdk.ad.platform.c2s.is;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.pelbeza.sdk.core.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD
  extends AdBannerWrapBase
{
  /**
   * Null until createNetworkAd runs; getAdView and onDestroy check for null, but loadNetworkAd
   * does not.
   */
  private Object bannerAd;
  
  @Override
  public void createNetworkAd(AdLoadParams adLoadParams)
    throws Exception
  {
    // Width and height are cast to int, for example 320.7 becomes 320, and are passed boxed as
    // Integer together with the activity and the placement id.
    this.bannerAd = ReflectUtils.on(ReflectUtils.forName(StringFog.decode(new byte[] {}, new byte[] {}))).create(CoreUtils.getCurrentResumedActivity(), Integer.valueOf((int)getBannerHelper().width), Integer.valueOf((int)getBannerHelper().height), getPlacementId()).target;
  }
  
  @Override
  public View getAdView()
    throws Exception
  {
    Object ad = this.bannerAd;
    if (ad != null) {
      // The called method's result is cast to View; when there is no ad object, null is returned.
      return (View)ReflectUtils.on(ad).call(StringFog.decode(new byte[] {}, new byte[] {})).target;
    }
    return null;
  }
  
  @Override
  public void initSdk(String appId, String appKey, SdkInitCallback callback)
  {
    // Initer catches and logs its own failures, so onInitSuccess is reported whether or not SDK
    // setup worked.
    Initer.init(getContext(), getIntegrationHandler().platformConfig.initParams);
    callback.onInitSuccess();
  }
  
  @Override
  public void loadNetworkAd()
    throws Exception
  {
    // The listener is built and attached on each load rather than at creation, so the object from
    // createNetworkAd must already exist.
    Object listener = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decode(new byte[] {}, new byte[] {})), new InvocationHandler()
    {
      @Override
      public final Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
      {
        // When the handler is given a null Method, it skips dispatch and returns null.
        if (method != null) {
          try
          {
            String name = method.getName();
            // Maps the listener callback name to an ad event
            int index = -1;
            // The hash narrows the name and equals confirms it; a name that merely collides keeps
            // index -1.
            switch (name.hashCode())
            {
            default: 
              index = -1;
              break;
            case -2098163384: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 4;
              }
              break;
            case -1560158206: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 1;
              }
              break;
            case -1012968068: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 2;
              }
              break;
            case -796603944: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 6;
              }
              break;
            case -561264423: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 3;
              }
              break;
            case 1040889899: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 5;
              }
              break;
            case 1300891332: 
              if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
                index = 0;
              }
              break;
            }
            // Index -1 and any index without a case fall to default, and nothing fires.
            switch (index)
            {
            case 0: 
              BannerAD.this.callbackThirdAdFillAndLoadSuccess(null);
              break;
            case 1: 
              // The first callback argument's toString becomes the failure message; when there are
              // no arguments, a fixed decoded string is used instead.
              BannerAD.this.callbackAdRequestOrLoadFailed(null, args != null && args.length > 0 ? args[0].toString() : StringFog.decode(new byte[] {}, new byte[] {}), true);
              break;
            case 2: 
              BannerAD.this.callbackAdExposure(null);
              break;
            case 3: 
              // Uses the same message rule as the load failure: the first argument's text, or the
              // fixed string.
              BannerAD.this.callbackAdExposureFailed(args != null && args.length > 0 ? args[0].toString() : StringFog.decode(new byte[] {}, new byte[] {}));
              break;
            case 4: 
              BannerAD.this.callbackAdClicked(null);
              break;
            case 5: 
              BannerAD.this.callbackAdClose(null);
              break;
            default: 
              break;
            }
          }
          catch (Exception e)
          {
            // Exceptions from matching or dispatch are logged under the wrapper's TAG and not
            // rethrown; Errors are not caught by this clause.
            LogUtils.w(BannerAD.this.TAG, StringFog.decode(new byte[] {}, new byte[] {}), e);
          }
        }
        return null;
      }
    });
    // Attaches the proxy by calling a one-argument method on the banner object.
    ReflectUtils.on(this.bannerAd).callWithArgs(StringFog.decode(new byte[] {}, new byte[] {}), new Object[] { listener });
  }
  
  @Override
  public void onDestroy()
    throws Exception
  {
    super.onDestroy();
    Object ad = this.bannerAd;
    if (ad != null) {
      // Any failure from this release call leaves onDestroy as the declared Exception.
      ReflectUtils.on(ad).call(StringFog.decode(new byte[] {}, new byte[] {}));
    }
  }
}
