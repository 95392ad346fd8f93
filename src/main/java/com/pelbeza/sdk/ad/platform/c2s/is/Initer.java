/*
 * Initialises an ad network SDK from an encoded config string. AdConfigUtils decodes the string
 * into JSON. A public method taking a Context and a JSONObject is found on the SDK class and
 * invoked with the given context, using the class object as its receiver.
 */
package com.pelbeza.sdk.ad.platform.c2s.is;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class Initer
{
  private static final String logTag = StringFog.decode(new byte[] {}, new byte[] {});
  
  public static void init(Context context, String config)
  {
    // Every failure, from decoding the config through the reflective call, is caught as a
    // Throwable and logged under logTag, so callers get no signal that setup failed.
    try
    {
      AdConfigUtils.init();
      JSONObject configJson = new JSONObject(AdConfigUtils.decodeConfig(config));
      Class sdkClass = RefUtils.getClass(StringFog.decode(new byte[] {}, new byte[] {}));
      // getMethod finds only public methods.
      Method initMethod = sdkClass.getMethod(StringFog.decode(new byte[] {}, new byte[] {}), new Class[] { Context.class, JSONObject.class });
      initMethod.invoke(sdkClass, new Object[] { context, configJson });
      return;
    }
    catch (Throwable e)
    {
      LogUtils.w(logTag, StringFog.decode(new byte[] {}, new byte[] {}), e);
      return;
    }
  }
}
