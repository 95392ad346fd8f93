/*
 * Locates the app's Activities and picks the one in the foreground by reflecting on a framework
 * object. getActivityThreadActivities loads a class, invokes a method on it and reads a field
 * holding a map of activity records. getActivities unwraps each record into its Activity, while
 * getTopActivityByRecordPaused looks for a record whose paused flag is false. getTopActivity(List)
 * tries the paused-flag lookup, then each Activity's resumed field, then the AppTask list, and
 * returns the first non-null hit. No state is kept: every call re-reads the map, and failures end
 * in null.
 */
package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class ActivityHandler {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * 反射获取当前的Activity列表
     */
    private static List<Activity> getActivities() {
        // Returns null when the record object is empty or any reflection step throws; a value that
        // is not a Map gives an empty list instead.
        try {
            Object activityThreadActivities = getActivityThreadActivities();

            if (CoreUtils.isEmpty(activityThreadActivities)) {
                return null;
            }

            List<Activity> activityList = new ArrayList<>();

            if (activityThreadActivities instanceof Map) {
                Map<Object, Object> activityMap = (Map<Object, Object>) activityThreadActivities;

                Set<Map.Entry<Object, Object>> entrySet = activityMap.entrySet();

                for (Map.Entry<Object, Object> entry : entrySet) {
                    Object activityRecord = entry.getValue();

                    // getDeclaredField searches only the record's own class, and one record
                    // lacking the field throws out of the loop, so the caller gets null rather
                    // than a partial list.
                    Field activityField = activityRecord.getClass().getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));

                    activityField.setAccessible(true);
                    activityList.add((Activity) activityField.get(activityRecord));
                }
            }

            return activityList;

        } catch (Throwable e) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

        return null;
    }


    /**
     * 获取TopActivity
     *
     * @return Activity or null
     */
    public static Activity getActivity() {
        // Rebuilds the Activity list via reflection first, because the resumed-field and AppTask
        // steps need it.
        return getTopActivity();
    }

    /**
     * 根据View对象获取对应Activity对象
     */
    public static Activity getActivityFromView(View view) {

        if (null != view) {
            Context context = view.getContext();

            // Each step peels one wrapper with getBaseContext: for a view whose context is a theme
            // wrapper around an Activity, the first pass sees the wrapper and the second returns
            // the Activity. A base context that is not a wrapper ends the loop with null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        return null;
    }

    /**
     * 反射获取ActivityThread中保存的Activity记录
     */
    private static Object getActivityThreadActivities() {

        // A missing class or method returns null without logging; only a failure while reading the
        // field is logged.
        Class<?> activityThreadClass =
                RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));

        if (CoreUtils.isNotEmpty(activityThreadClass)) {
            Method activityThreadMethod = RefUtils.getMethod(activityThreadClass, StringFog.a(new byte[]{}, new byte[]{}));

            if (CoreUtils.isNotEmpty(activityThreadMethod)) {
                Object activityThread = RefUtils.invokeMethod(activityThreadClass, activityThreadMethod);
                try {
                    final Field activitiesField =
                            activityThreadClass.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));

                    if (!activitiesField.isAccessible()) {
                        activitiesField.setAccessible(true);
                    }

                    return activitiesField.get(activityThread);
                } catch (Throwable e) {
                    LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
                }
            }
        }

        return null;
    }

    /**
     * 获取当前显示的Activity
     */
    public static Activity getCurrentResumedActivity() {
        // Uses only the paused-flag lookup, so it can return null where getActivity would still
        // find an Activity by resumed field or AppTask.
        return getTopActivityByRecordPaused();
    }

    /**
     * 在类及其父类中查找声明的字段
     *
     * @param clazz     任意对象类
     * @param fieldName 字段名
     * @throws NoSuchFieldException
     */
    private static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
        // Walks up the superclass chain, so a field declared in any superclass of an app's
        // Activity subclass is still found; once getSuperclass gives null, the last
        // NoSuchFieldException is rethrown.
        while (true) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * 获取App当前的TopActivity
     */
    private static Activity getTopActivity() {

        List<Activity> activityList = getActivities();

        return getTopActivity(activityList);
    }


    /**
     * 通过AppTask获取顶部 {@link Activity}
     */
    private static Activity getTopActivityByActivityManager(Application application, List<Activity> activities) {
        String pkg = application.getPackageName();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        List<ActivityManager.AppTask> appTaskList;
        appTaskList = activityManager.getAppTasks();
        String activityName = null;
        int size = appTaskList.size();
        // Tasks are visited from the last index to the first, and the loop never breaks, so the
        // final assignment wins. With three tasks all from this package, indexes 2, 1 and 0 are
        // read in that order, and task 0's top class name is kept.
        for (int i = 0; i < size; i++) {
            ActivityManager.AppTask appTask = appTaskList.get(size - 1 - i);
            final ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
            if (pkg.equals(taskInfo.baseActivity.getPackageName())) {
                activityName = taskInfo.topActivity.getClassName();
            }
        }
        if (CoreUtils.isEmpty(activityName)) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return null;
        }
        // 按类名匹配Activity，匹配到多个时无法确定顶部Activity
        Activity topActivity = null;
        boolean isFind = false;
        // A null or empty list, or no class-name match, leaves topActivity null, which is logged
        // and returned.
        if (CoreUtils.isNotEmpty(activities)) {
            for (Activity activity : activities) {
                if (activityName.equals(activity.getClass().getName())) {
                    if (!isFind) {
                        isFind = true;
                        topActivity = activity;
                    } else {
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        return null;
                    }
                }
            }
        }
        if (null == topActivity) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        }
        return topActivity;
    }

    /**
     * 通过ActivityThread中记录的暂停状态获取顶部{@link Activity}
     */
    private static Activity getTopActivityByRecordPaused() {

        Activity topActivity = null;

        try {
            Object activityThread = getActivityThreadActivities();

            // A null result from getActivityThreadActivities makes values() throw
            // NullPointerException, and a non-Map value throws ClassCastException; both are caught
            // below, leaving null.
            final Map activities = (Map) activityThread;

            // The first unpaused record in the map's iteration order wins, even if several are
            // unpaused.
            for (Object activityRecord : activities.values()) {
                final Class<?> activityRecordClass = activityRecord.getClass();

                final Field pausedField = activityRecordClass.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                if (!pausedField.isAccessible()) {
                    pausedField.setAccessible(true);
                }

                // 未暂停，即认为用户正在使用该Activity
                if (!pausedField.getBoolean(activityRecord)) {

                    final Field activityField = activityRecordClass.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                    activityField.setAccessible(true);

                    final Activity activity = (Activity) activityField.get(activityRecord);
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                    topActivity = activity;
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            // Only this lookup also passes the error to CoreUtils.handleExceptions; the other
            // methods here just log.
            CoreUtils.handleExceptions(e);
        }

        return topActivity;
    }

    /**
     * 通过Activity的恢复状态字段获取顶部{@link Activity}
     *
     * @return 顶部Activity
     */
    private static Activity getTopActivityByResume(List<Activity> activities) {
        Activity topActivity = null;

        // Errors are caught per Activity, so a class lacking the field or a null value (which
        // fails unboxing) is logged and the scan moves to the next Activity.
        for (Activity activity : activities) {
            try {
                Field mResumedField = getField(activity.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                if (CoreUtils.isNotEmpty(mResumedField)) {
                    if (!mResumedField.isAccessible()) {
                        mResumedField.setAccessible(true);
                    }
                    Boolean mResumedValue = (Boolean) mResumedField.get(activity);
                    if (mResumedValue) {
                        topActivity = activity;
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        break;
                    }
                }

            } catch (Throwable e) {
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            }
        }

        if (CoreUtils.isEmpty(topActivity)) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        }

        return topActivity;
    }

    /**
     * 获取App当前TopActivity，依次尝试多种方式
     */
    private static Activity getTopActivity(List<Activity> activities) {

        // The paused-flag step ignores the list, so it still runs when activities is null or
        // empty; the resumed-field and AppTask steps run only for a non-empty list.
        Activity topActivity = null;

        // 1. 通过ActivityThread中记录的暂停状态定位
        try {
            topActivity = getTopActivityByRecordPaused();

            if (CoreUtils.isNotEmpty(topActivity)) {
                return topActivity;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

        // 2. 根据Activity的恢复状态字段确定是否是TopActivity
        if (CoreUtils.isNotEmpty(activities)) {
            try {
                topActivity = getTopActivityByResume(activities);

                if (CoreUtils.isNotEmpty(topActivity)) {
                    return topActivity;
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            }

            // 3. 通过ActivityManager的AppTask查找
            try {
                // Any exception here, such as a context that is not an Application, is caught and
                // logged, and the method falls through to null.
                topActivity = getTopActivityByActivityManager((Application) APCore.getContext().getApplicationContext(), activities);
                if (null != topActivity) {
                    return topActivity;
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            }
        }

        return null;
    }
}
