/*
 * Runs package queries against the PackageManager: whether one package is installed and enabled,
 * and which non-system packages have an activity matching an intent. Failures give false or an
 * empty list.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Keep
public class AppUtils {

  /**
   * A null or empty name returns false without a query. A missing package throws and is caught,
   * giving false, and an installed but disabled app also gives false.
   */
  public static boolean isInstalled(Context context, String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }
    try {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
      return applicationInfo.enabled;
    } catch (Exception e) {
    }
    return false;
  }

  public static List<String> queryAppPackageList(Context context) {
    try {
      PackageManager manager = context.getPackageManager();
      Intent intent = new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}));
      List<ResolveInfo> infoList = manager.queryIntentActivities(intent, 0);
      // The set drops duplicates when one package has several matching activities. The FLAG_SYSTEM
      // test skips system apps, and the result follows set order, not query order.
      Set<String> resultPackageNameList = new HashSet<String>();
      for (ResolveInfo info : infoList) {
        ActivityInfo activityInfo = info.activityInfo;
        if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
          resultPackageNameList.add(activityInfo.packageName);
        }
      }
      return new ArrayList<>(resultPackageNameList);
    } catch (Throwable throwable) {
    }
    return new ArrayList<>();
  }

}
