/*
 * Initialises the ad network's SDK from an encoded config string. AdConfigUtils decodes the string
 * into JSON. A method taking a Context and a JSONObject is then found on the SDK class and invoked
 * with the application context, after which the callback reports success.
 */
package com.pelbeza.sdk.ad.platform.c2s.fb;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class SDKIniter
{
  /**
   * Public so that SdkConfig's dynamic config can report it as the init class name.
   */
  public static final String sdkClassName = SdkConfig.prefixApped(StringFog.decode(new byte[] {}, new byte[] {}));
  
  public static void initFromConfig(String config, SdkInitCallback callback)
  {
    AdConfigUtils.init();
    JSONObject configJson;
    try {
      configJson = new JSONObject(AdConfigUtils.decodeConfig(config));
    } catch (org.json.JSONException e) {
      // A config that does not parse as JSON is rethrown unchecked, so onInitSuccess is not
      // reached.
      throw new RuntimeException(e);
    }
    Class sdkClass = RefUtils.getClass(sdkClassName);
    Method initMethod = RefUtils.getMethodWithBestTry(sdkClass, StringFog.decode(new byte[] {}, new byte[] {}), new Class[] { Context.class, JSONObject.class });
    RefUtils.invokeMethod(sdkClass, initMethod, new Object[] { APCore.getContext(), configJson });
    // Success is reported as soon as the reflective call returns.
    callback.onInitSuccess();
  }
}
