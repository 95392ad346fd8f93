/*
 * Adapts a rewarded-video ad class, loaded by reflection, to the AdVideoWrapBase lifecycle.
 * createNetworkAd builds the ad object from the placement id and the application context. It then
 * attaches a proxy listener that turns each listener callback into one of the base class's
 * callback methods, and applies the mute setting. loadNetworkAd, realIsReady, showNetworkAd and
 * onDestroy each call a further method on that same object, found by name at run time. The
 * networkAd field is the shared state, so createNetworkAd must run before load and show, and SDK
 * setup is handed to SDKIniter.
 */
package com.pelbeza.sdk.ad.platform.c2s.fb;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD
  extends AdVideoWrapBase
{
  /**
   * Both class names go through SdkConfig.prefixApped, so PKG_PREFIX is placed in front of each
   * decoded name.
   */
  private static final String adClassName = SdkConfig.prefixApped(StringFog.decode(new byte[] {}, new byte[] {}));
  private static final String listenerClassName = SdkConfig.prefixApped(StringFog.decode(new byte[] {}, new byte[] {}));
  /**
   * Set by createNetworkAd and read by every later method; loadNetworkAd and showNetworkAd use it
   * without a null check, so they depend on creation having run first.
   */
  private Object networkAd;
  
  @Override
  public void createNetworkAd(AdLoadParams adLoadParams)
    throws Exception
  {
    Class adClass = RefUtils.getClass(adClassName);
    Class listenerClass = RefUtils.getClass(listenerClassName);
    // The constructor taking (String, Context) is invoked with the placement id and APCore's
    // context; any reflection failure leaves this method as the declared Exception.
    Object createdAd = RefUtils.getClass(adClassName).getConstructor(new Class[] { String.class, Context.class }).newInstance(new Object[] { getPlacementId(), APCore.getContext() });
    this.networkAd = createdAd;
    // The setter is looked up with the listener class as its only parameter type, so the listener
    // class must be resolved first.
    Method setListenerMethod = RefUtils.getMethodWithBestTry(adClass, StringFog.decode(new byte[] {}, new byte[] {}), new Class[] { listenerClass });
    // Every call on the returned listener object is routed to the invoke method below.
    Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler()
    {
      @Override
      public final Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
      {
        // Any Throwable raised while matching or dispatching is caught here, so a failing callback
        // never reaches the caller and the handler still returns null.
        try
        {
          String name = method.getName();
          int hash = name.hashCode();
          // Maps the listener callback name to an ad event
          int index = -1;
          // The hash picks a candidate case cheaply, and equals confirms it, so a different name
          // that shares one of these hashes leaves index at -1.
          switch (hash)
          {
          default: 
            index = -1;
            break;
          case 2048561311: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 5;
            }
            break;
          case 1980906621: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 0;
            }
            break;
          case 1748790067: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 1;
            }
            break;
          case 1452342117: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 2;
            }
            break;
          case 861234439: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 7;
            }
            break;
          case 741266092: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 4;
            }
            break;
          case -610376507: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 6;
            }
            break;
          case -1640758179: 
            if (name.equals(StringFog.decode(new byte[] {}, new byte[] {}))) {
              index = 3;
            }
            break;
          }
          // Names that matched nothing keep index -1, which has no case here, so no callback
          // fires.
          switch (index)
          {
          case 2: 
            RewardVideoAD.this.callbackAdClicked(null);
            break;
          case 3: 
            RewardVideoAD.this.callbackAdExposureFailed(null);
            break;
          case 4: 
            RewardVideoAD.this.callbackAdClose(null);
            break;
          case 5: 
            RewardVideoAD.this.callbackAdExposure(null);
            break;
          case 6: 
            RewardVideoAD.this.callbackAdRequestOrLoadFailed(null, null, true);
            break;
          case 1: 
            // One listener method produces two events: the render report is sent first, then the
            // video-start callback.
            RewardVideoAD.this.reportAdRender(null);
            RewardVideoAD.this.callbackAdVideoStart(null);
            break;
          case 0: 
            RewardVideoAD.this.callbackAdVideoComplete(null);
            break;
          case 7: 
            RewardVideoAD.this.callbackThirdAdFillAndLoadSuccess(null);
          }
        }
        catch (Throwable ignored) {}
        // Every intercepted call gets null back from the handler.
        return null;
      }
    });
    // The proxy is attached right after the ad object is built, before the mute setting and before
    // any load.
    setListenerMethod.invoke(this.networkAd, new Object[] { listener });
    // The wrapper's isMute() value is boxed and passed to a method found by name with Boolean.TYPE
    // as its parameter type.
    RefUtils.getMethodWithBestTry(adClass, StringFog.decode(new byte[] {}, new byte[] {}), new Class[] { Boolean.TYPE }).invoke(this.networkAd, new Object[] { Boolean.valueOf(isMute()) });
  }
  
  @Override
  public void initSdk(String appId, String appKey, SdkInitCallback callback)
  {
    // appId and appKey are not used; only the platform config's initParams string and the callback
    // go to SDKIniter.
    SDKIniter.initFromConfig(getIntegrationHandler().platformConfig.initParams, callback);
  }
  
  @Override
  public void loadNetworkAd()
    throws Exception
  {
    // Load is a no-argument method looked up on the runtime class of networkAd.
    RefUtils.getMethodWithBestTry(this.networkAd.getClass(), StringFog.decode(new byte[] {}, new byte[] {})).invoke(this.networkAd, new Object[0]);
  }
  
  @Override
  public void onDestroy()
    throws Exception
  {
    // The base class is torn down first; failures from the network object's no-argument release
    // call are then ignored.
    super.onDestroy();
    Object ad = this.networkAd;
    if (ad != null) {
      try
      {
        RefUtils.getMethodWithBestTry(ad.getClass(), StringFog.decode(new byte[] {}, new byte[] {})).invoke(this.networkAd, new Object[0]);
      }
      catch (Throwable ignored) {}
    }
  }
  
  @Override
  public boolean realIsReady()
  {
    try
    {
      Object ad = this.networkAd;
      if (ad != null)
      {
        // The result is cast to Boolean, so a null or non-Boolean result throws; the catch turns
        // that into false, as it does for a missing ad object.
        Object result = RefUtils.getMethodWithBestTry(ad.getClass(), StringFog.decode(new byte[] {}, new byte[] {})).invoke(this.networkAd, new Object[0]);
        boolean ready = ((Boolean)result).booleanValue();
        return ready;
      }
      return false;
    }
    catch (Throwable ignored) {}
    return false;
  }
  
  @Override
  public void showNetworkAd()
    throws Exception
  {
    // The base show logic runs before the network object's show method is called.
    super.showNetworkAd();
    RefUtils.getMethodWithBestTry(this.networkAd.getClass(), StringFog.decode(new byte[] {}, new byte[] {})).invoke(this.networkAd, new Object[0]);
  }
}
