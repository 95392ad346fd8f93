/*
 * Tracks whether the app is in the foreground or background through one set of activity lifecycle
 * callbacks, which track() registers on the Application. A started counter and a set of started
 * activity hash codes decide each transition. On each flip the per-package state monitors are
 * notified and an event is reported. The most recently resumed activity is kept at the head of a
 * list for getCurrentlyResumedActivity. When an activity is destroyed while no started activity
 * remains, an app-killed event is reported and the kill monitor is fired and cleared.
 */
package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class AppLifecycleTracker {

  private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
  /**
   * Raised by each start; onActivityStopped lowers it only for activities whose hash code is in
   * startedActivityHashCodes, so a stop without a recorded start never lowers it.
   */
  private static final AtomicInteger startedActivityCount = new AtomicInteger(0);
  private static final AtomicBoolean isAppRunningInBackground = new AtomicBoolean(false);

  /**
   * Hash codes of activities started and not yet stopped; onActivityDestroyed treats an empty set
   * as the app being gone.
   */
  private static final HashSet<Integer> startedActivityHashCodes = new HashSet<>();

  private static AppKillMonitor appKillMonitor;
  private static final Map<String, AppRunningStateMonitor> appRunningStateMonitorsMap = new ConcurrentHashMap<>();
  /**
   * Holds resumed activities, newest at index 0; code that walks this list must synchronize on it,
   * as getCurrentlyResumedActivity does.
   */
  private static final List<Activity> resumedActivityList = Collections.synchronizedList(new LinkedList<>());
  // Hash code of the activity whose stop sent the app to the background, -1 when none.
  private static int bkgActivityHashCode;

  /**
   * Returns null while in the background. Otherwise it returns the head of the resumed list, or
   * falls back to ActivityHandler's lookup and caches a non-null result at the head so the next
   * call is served from the list. Any throwable yields null.
   */
  public static Activity getCurrentlyResumedActivity() {

    synchronized (resumedActivityList) {
      try {
        if (isAppRunningInBackground()) {
          return null;
        }
        if (resumedActivityList.size() > 0) {
          return resumedActivityList.get(0);
        }
        Activity act = ActivityHandler.getCurrentResumedActivity();
        if (act != null) {
          resumedActivityList.add(0, act);
        }
        return act;
      } catch (Throwable throwable) {
      }
    }
    return null;
  }

  public static boolean isAppRunningInBackground() {
    return isAppRunningInBackground.get();
  }


  /**
   * Replaces any earlier monitor; it fires at most once, since onActivityDestroyed clears it after
   * calling it.
   */
  public static void registerAppKillMonitor(AppKillMonitor appKillMonitor) {
    AppLifecycleTracker.appKillMonitor = appKillMonitor;
  }

  public interface AppKillMonitor {
    void onAppKilled();
  }

  /**
   * Keyed by package name, so a second registration for the same package replaces the first; a
   * null name or monitor is ignored, but the count and keys are still logged.
   */
  public static void registerAppRunningStateMonitor(String packageName, AppRunningStateMonitor appRunningStateMonitor) {
    if (packageName != null && appRunningStateMonitor != null) {
      appRunningStateMonitorsMap.put(packageName, appRunningStateMonitor);
    }
    LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet().size() + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet());
  }


  public static void unregisterAppRunningStateMonitor(String packageName) {
    if (packageName != null) {
      appRunningStateMonitorsMap.remove(packageName);
    }
    LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet().size() + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet());
  }


  public interface AppRunningStateMonitor {
    void onEnterForeground();

    void onEnterBackground();
  }

  private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
      LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + activity);
      if (activity == null) {
        return;
      }
      if (startedActivityCount.incrementAndGet() > 0) {
        // getAndSet means monitors hear about the foreground only on the background-to-foreground
        // flip, not on every start.
        if (isAppRunningInBackground.getAndSet(false)) {
          for (String pkgName : appRunningStateMonitorsMap.keySet()) {
            AppRunningStateMonitor appRunningStateMonitor = appRunningStateMonitorsMap.get(pkgName);
            if (appRunningStateMonitor != null) {
              appRunningStateMonitor.onEnterForeground();
            }
          }
        }
        // If the activity starting again is the one whose stop sent the app to the background, a
        // return event is reported once, and the marker is reset so later starts don't repeat it.
        if (bkgActivityHashCode == activity.hashCode()) {
          LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
          SDKEventReporter.reportSdkErrEvent(EventType.APP_RETURN_FOREGROUND, EventParamBuilder.build(new String[]{}, new Object[]{CoreUtils.getAppID(APCore.getContext())}));
          bkgActivityHashCode = -1;
        }
      }

      // Recorded so that onActivityStopped can tell this activity's stop matches a counted start.
      startedActivityHashCodes.add(activity.hashCode());
    }

    @Override
    public void onActivityResumed(Activity activity) {
      if (activity != null) {
        // Inserting at the head keeps the last resumed first, e.g. resuming A then B gives [B, A].
        resumedActivityList.add(0, activity);
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      if (activity != null) {
        // Removes by equality, e.g. pausing B from [B, A] leaves [A].
        resumedActivityList.remove(activity);
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + activity);
      if (activity == null) {
        return;
      }
      if (startedActivityHashCodes.contains(activity.hashCode())) {
        int started = startedActivityCount.decrementAndGet();
        // For example, starting A and B then stopping both takes the count 2, 1, 0, and only the
        // second stop enters this branch.
        if (started <= 0) {

          // getAndSet(true) means monitors hear about the background once per transition, even if
          // several stops reach zero.
          if (!isAppRunningInBackground.getAndSet(true)) {
            for (String pkgName : appRunningStateMonitorsMap.keySet()) {
              AppRunningStateMonitor appRunningStateMonitor = appRunningStateMonitorsMap.get(pkgName);
              if (appRunningStateMonitor != null) {
                appRunningStateMonitor.onEnterBackground();
              }
            }
          }

          // Remembered so that the next start of this same activity reports the return to the
          // foreground.
          bkgActivityHashCode = activity.hashCode();
          LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
          SDKEventReporter.reportSdkErrEvent(EventType.APP_ENTER_BACKGROUND, EventParamBuilder.build(new String[]{}, new Object[]{CoreUtils.getAppID(APCore.getContext())}));
          LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
        // Removed whether or not the count reached zero, so a later stop of the same activity is
        // not counted twice.
        startedActivityHashCodes.remove(activity.hashCode());
      } else {
        // This is a stop with no recorded start. It counts as a move to the background only when
        // the counter is already zero, and it leaves bkgActivityHashCode unset, so no return event
        // follows.
        if (startedActivityCount.get() == 0) {
          if (!isAppRunningInBackground.getAndSet(true)) {
            for (AppRunningStateMonitor appRunningStateMonitor : appRunningStateMonitorsMap.values()) {
              appRunningStateMonitor.onEnterBackground();
            }
          }
          LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
          SDKEventReporter.reportSdkErrEvent(EventType.APP_ENTER_BACKGROUND, EventParamBuilder.build(new String[]{}, new Object[]{CoreUtils.getAppID(APCore.getContext())}));
        }
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // Stops come before destroys, so destroying the last activity after it stopped finds the set
      // empty. The kill event is reported on every such destroy, but the kill monitor runs at most
      // once.
      if (startedActivityHashCodes.size() == 0) {
        LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
        SDKEventReporter.reportSdkErrEvent(EventType.APP_KILLED, EventParamBuilder.build(new String[]{}, new Object[]{CoreUtils.getAppID(APCore.getContext())}));
        bkgActivityHashCode = -1;
        if (appKillMonitor != null) {
          appKillMonitor.onAppKilled();
          appKillMonitor = null;
        }
      }
    }
  };

  /**
   * Accepts the Application or any context whose application context is one. Each call adds the
   * callbacks again, so call it once.
   */
  public static void track(Context context) {
    LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + context);
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    } else if (context != null && context.getApplicationContext() != null) {
      ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
  }
}
