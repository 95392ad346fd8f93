/*
 * Static helper facade that the SDK calls for device, screen, permission, preference, network and
 * download work. Most methods check for null or empty input and then hand off to a dedicated
 * helper class, returning null, false, -1 or 0 instead of throwing. The class itself keeps only a
 * shared Random and a log tag. The application context lives in APCore: setContext fills it, and
 * the url-based downloadFile overload reads it back. Caught failures are passed to
 * handleExceptions, whose body is empty, so callers see only the fallback values. The two
 * downloadFile overloads wrap the FileDownloader library and turn its task callbacks into the
 * SDK's own listener interfaces.
 */
package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.utils.http.ApiClient;
import com.pelbeza.sdk.core.utils.http.RequestCallback;
import com.pelbeza.sdk.core.utils.notch.NotchUtils;
import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CoreUtils {
    private static final String LOG_TAG = StringFog.a(new byte[]{},
            new byte[]{});
    /**
     * Both getRandom overloads share this one Random. java.util.Random is thread-safe for nextInt,
     * so concurrent callers draw from the same sequence.
     */
    private static final Random random = new Random();

    @Keep
    public static String md5(String value) {
        return CryptoUtils.md5(value);
    }

    @Keep
    public static String limit2Float(float content) {
        // The symbols are pinned to a fixed locale, so the separator and digits in the output do
        // not change with the device language.
        DecimalFormat decimalFormat = new DecimalFormat(
                StringFog.a(new byte[]{}, new byte[]{}),
                DecimalFormatSymbols.getInstance(Locale.SIMPLIFIED_CHINESE));
        String format = decimalFormat.format(content);
        // The output is split on the decoded separator string. Both a result that yields a single
        // piece and a result whose first piece is empty take the "0" prefix.
        String[] split = format.split(StringFog.a(new byte[]{}, new byte[]{}));
        // Prefix a leading zero when the integer part is missing
        return (split.length == 1 || split[0].equals("")) ? "0" + format : format;
    }

    @Keep
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    @Keep
    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    @Keep
    public static int getAppScreenWidth(Context context) {
        return ScreenUtils.getAppScreenWidth(context);
    }

    @Keep
    public static int getAppScreenHeight(Context context) {
        return ScreenUtils.getAppScreenHeight(context);
    }

    @Keep
    public static View heavyDrawViewByAspectRation(Object view, float aspectRationWidthRes, float aspectRationHeightRes) {
        return ViewUtils.heavyDrawViewByAspectRatio(view, aspectRationWidthRes, aspectRationHeightRes);
    }

    @Keep
    public static Drawable getInstalledAppIcon(Context context, String appPackage) {
        // The icon lookup runs only with a context and a non-empty package name. Otherwise null is
        // returned.
        if (context == null || appPackage == null || appPackage.equals("")) {
            return null;
        }
        return AppInfoUtils.getInstalledAppIcon(context, appPackage);
    }

    @Keep
    public static String getInstalledAppTitle(Context context, String appPackage) {
        if (context == null) {
            return null;
        }
        if (appPackage == null || appPackage.equals("")) {
            return null;
        }
        return AppInfoUtils.getAppName(context, appPackage);
    }

    @Keep
    public static int getDrawableIdentifier(Context context, String drawableName) {
        // A return of -1 means the input was missing. Resources.getIdentifier returns 0 when the
        // name is not found, so callers should treat both -1 and 0 as absent.
        if (context == null || drawableName == null) {
            return -1;
        }
        return context.getResources().getIdentifier(drawableName, StringFog.a(new byte[]{}, new byte[]{}), context.getPackageName());
    }

    @Keep
    public static int getIDIdentifier(Context context, String idName) {
        if (context == null || idName == null) {
            return -1;
        }
        // Any exception from the identifier lookup becomes -1, the same value used for missing
        // input.
        try {
            return IdentifierGetter.getIDIdentifier(context, idName);
        } catch (Exception e) {
            return -1;
        }
    }

    @Keep
    public static String getResString(Context context, String name) {
        // There is no guard here, so a null context or an unresolved identifier makes the call
        // throw instead of returning a fallback.
        return context.getString(IdentifierGetter.getStringIdentifier(context, name));
    }

    @Keep
    public static boolean isClassExist(String classPath) {
        // Class.forName also initialises the class. Catching Throwable covers linkage and
        // initialiser errors as well as ClassNotFoundException, and each of these counts as
        // absent.
        try {
            Class.forName(classPath);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        try {
            // A null result means the conversion failed. Callers cannot tell this apart from a
            // successful empty map unless they check for null.
            return JSONUtils.toMap(jsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    @Keep
    public static int getRandom(int randomBound) {
        try {
            // Adding one makes the bound inclusive: 5 gives values 0 to 5. A negative bound, or
            // Integer.MAX_VALUE overflowing to a negative number, makes nextInt throw, and the
            // catch returns 0.
            return random.nextInt(randomBound + 1);
        } catch (Exception e) {
            LogUtils.w(LOG_TAG, e.toString());
            handleExceptions(e);
            return 0;
        }
    }

    @Keep
    public static int getRandom(int randomBoundA, int randomBoundB) {
        // Both ends are inclusive: (3, 7) calls getRandom(4), which gives 0 to 4, and adding 3
        // gives 3 to 7. When A is greater than B the difference is negative, the inner call
        // returns 0, and the result is A.
        return getRandom(randomBoundB - randomBoundA) + randomBoundA;
    }

    @Keep
    public static boolean isActivityFullScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The window counts as fullscreen only when the FLAG_FULLSCREEN bit is set in its layout
        // flags. Other system UI visibility settings are not checked.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Keep
    public static void setFullScreenUseStatus(Activity activity) {
        getNotchUtils().setFullScreenUseStatus(activity, null);
    }

    @Keep
    public static void setFullScreenDontUseStatus(Activity activity) {
        getNotchUtils().setFullScreenDontUseStatus(activity, null);
    }

    @Keep
    public static Activity getCurrentResumedActivity() {
        return ActivityHandler.getCurrentResumedActivity();
    }

    @Keep
    public static boolean isActivityPortrait(Context context) {
        if (context == null) {
            return false;
        }
        // Any orientation other than landscape, including ORIENTATION_UNDEFINED, is reported as
        // portrait.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    @Keep
    public static boolean isEmpty(Object object) {
        return ObjectUtils.isEmpty(object);
    }

    @Keep
    public static boolean isNotEmpty(Object object) {
        return ObjectUtils.isNotEmpty(object);
    }

    @Keep
    public static void removeAllViews(ViewGroup view) {
        ViewUtils.removeAllViews(view);
    }

    @Keep
    public static void removeSelfFromParent(View view) {
        ViewUtils.removeSelfFromParent(view);
    }

    @Keep
    public static String getUrlByAPIKey(String apiKey) {
        return ApiClient.getApiUrl(apiKey);
    }

    /**
     * Like getUrlByAPIKey, this resolves through ApiClient.getApiUrl, and the context argument
     * plays no part.
     */
    @Keep
    public static String getAPI(Context context, String apiKey) {
        return ApiClient.getApiUrl(apiKey);
    }

    @Keep
    public static NotchUtils getNotchUtils() {
        return NotchUtils.getInstance();
    }

    public static void sendRequest(String url, Map<String, Object> params, RequestCallback callback) {
        ApiClient.sendRequest(url, params, callback);
    }

    public static void sendRequestSecure(String url, Map<String, Object> params, RequestCallback callback) {
        ApiClient.sendSecureRequest(url, params, true, callback);
    }

    public static byte[] aesEncrypte(byte[] data, String key, String iv) {
        return CryptoUtils.aesEncrypt(data, key, iv);
    }

    public static byte[] aesDecrypte(byte[] data, String key, String iv) {
        return CryptoUtils.aesDecrypt(data, key, iv);
    }

    /**
     * Device identifiers are read only when the decoded permission is granted. Without it, or
     * without a context, the result is null.
     */
    private static String[] getPhoneIdentifiers(Context context) {
        if (context == null) {
            return null;
        }
        if (isPermissionGranted(context, StringFog.a(new byte[]{}, new byte[]{}))) {
            return SystemUtils.getDeviceIds();
        }
        return null;
    }

    public static String[] filterUngrantedPermission(Context context, String... permissions) {
        // With no context, the whole input array is returned, so every permission counts as
        // ungranted.
        if (context == null) {
            return permissions;
        }
        return PermissionUtils.filterUngrantedPermissions(context, permissions);
    }

    @Keep
    public static boolean isAllPermissionsGranted(Context context, String... permissions) {
        if (context != null && permissions != null) {
            // An empty request counts as fully granted. A null context or a null array counts as
            // not granted.
            if (permissions.length == 0) {
                return true;
            }
            String[] ungrantedPermissions = filterUngrantedPermission(context, permissions);
            return ungrantedPermissions.length == 0;
        }
        return false;
    }

    @Keep
    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return PermissionUtils.isPermissionGranted(context, permission);
    }

    @Keep
    public static boolean isPermissionSlienceDenied(Activity activity, String permission) {
        // The emptiness checks go through ObjectUtils, so what counts as empty for a String or an
        // Activity is decided there.
        if (isEmpty(activity)) {
            return false;
        }
        if (isEmpty(permission)) {
            return false;
        }
        return PermissionUtils.isPermissionSilenceDenied(activity, permission);
    }

    public static int[] getScreenSize(Context context) {
        return SystemUtils.getScreenSize(context);
    }

    @Keep
    public static int getMeasuredWidth(View view) {
        return ViewUtils.getMeasuredWidth(view);
    }

    @Keep
    public static int getMeasuredHeight(View view) {
        return ViewUtils.getMeasuredHeight(view);
    }

    @Keep
    public static String getAndroidID(Context context) {
        if (context == null) {
            return null;
        }
        return SystemUtils.getAndroidId(context);
    }

    @Keep
    public static String getIMEI(Context context) {
        if (context == null) {
            return null;
        }
        // The IMEI is read only after the decoded permission check passes. Otherwise the result is
        // null.
        if (isPermissionGranted(context, StringFog.a(new byte[]{}, new byte[]{}))) {
            return SystemUtils.getImei();
        }
        return null;
    }


    @Keep
    public static String getMac(Context context) {
        // The result is always the empty string, whatever context is passed.
        return "";
    }

    @Keep
    public static String getOAID(Context context) {
        if (context == null) {
            return null;
        }
        return OaidHelper.getOaid(context);
    }

    public static String getUA(Context context) {
        return UserAgentUtils.getUserAgent(context);
    }

    @Keep
    public static String getNetName(Context context) {
        return SystemUtils.getNetName(context);
    }

    public static String getAppID(Context context) {
        return AppIdHelper.getAppId(context);
    }

    public static String getSdkInfo() {
        return SdkInfoHolder.getInstance().sdkInfo;
    }

    @Keep
    public static void downloadFile(String url, String dirPath, String fileName, FileLoadListener listener) {
        // FileDownloader is set up again on every call using the context stored in APCore. The
        // listener must be non-null, because onStart runs synchronously before the task is
        // created.
        FileDownloader.setup(APCore.getContext());
        File file = new File(dirPath, fileName);
        listener.onStart();
        // Passing false to setPath makes the path a full file path, not a directory, so the
        // download lands exactly at dirPath/fileName.
        FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath(), false).setListener(new FileDownloadListener() {
            public void completed(BaseDownloadTask task) {
                listener.onFinished();
            }

            public void error(BaseDownloadTask task, Throwable e) {
                listener.onFailed();
            }

            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The percentage is computed in float to avoid int overflow of soFarBytes * 100.
                // For example, 512 of 2048 bytes gives 25. An unknown or zero total gives 0. Only
                // completed, error and progress reach the listener.
                listener.onProgress(soFarBytes, totalBytes, totalBytes > 0 ? (int) (soFarBytes * 1.0F / totalBytes * 100.0F) : 0);
            }

            public void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    @Keep
    public static void downloadFile(Context context, String webUrl, SmallFileLoadListener downLoadListener) {
        // This overload writes into a subdirectory of the app's external files directory. Passing
        // true to setPath treats that path as a directory, so the library chooses the file name.
        FileDownloader.setup(context);
        File appRootDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // download is never started and failure is reported at once.
        if (appRootDir != null) {
            String aDFilesPath = appRootDir.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{});
            File adFilesDir = new File(aDFilesPath);
            adFilesDir.mkdirs();
            FileDownloader.getImpl().create(webUrl).setPath(adFilesDir.getAbsolutePath(), true).setListener(new FileDownloadListener() {
                // This flag ensures the listener receives at most one success or failure, even if
                // the library fires several terminal callbacks for the same task.
                boolean finished = false;

                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // A pause is treated as a failure, and the partially written target file is
                    // deleted.
                    notifyFailed(StringFog.a(new byte[]{}, new byte[]{}), task);
                }

                public void error(BaseDownloadTask task, Throwable e) {
                    notifyFailed(StringFog.a(new byte[]{}, new byte[]{}), task);
                }

                // The listener hears about failure only once, but the target file is deleted on
                // every call. The result of delete is ignored.
                private void notifyFailed(String msg, BaseDownloadTask task) {
                    if (downLoadListener != null && !finished) {
                        finished = true;
                        downLoadListener.failed(msg);
                    }
                    if (task != null && !TextUtils.isEmpty(task.getTargetFilePath())) {
                        try {
                            File downloadFile = new File(task.getTargetFilePath());
                            downloadFile.delete();
                        } catch (Exception e) {
                        }
                    }
                }

                public void completed(BaseDownloadTask task) {
                    // Success needs a known target path. A completed task without one is routed to
                    // notifyFailed.
                    if (task != null && !TextUtils.isEmpty(task.getTargetFilePath())) {
                        if (downLoadListener != null && !TextUtils.isEmpty(task.getTargetFilePath()) && !finished) {
                            finished = true;
                            downLoadListener.success(new File(task.getTargetFilePath()));
                        }
                        return;
                    }
                    notifyFailed(StringFog.a(new byte[]{}, new byte[]{}), task);
                }

                public void warn(BaseDownloadTask task) {
                    // A warn callback also counts as a terminal failure and removes the target
                    // file.
                    notifyFailed(StringFog.a(new byte[]{}, new byte[]{}), task);
                }

                private void notifySuccess(BaseDownloadTask task) {
                    // This applies the same once-only success rule that completed applies inline.
                    if (downLoadListener != null && task != null && !TextUtils.isEmpty(task.getTargetFilePath()) && !finished) {
                        finished = true;
                        downLoadListener.success(new File(task.getTargetFilePath()));
                    }
                }
            }).start();
        } else {
            if (downLoadListener != null) {
                downLoadListener.failed(StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Keep
    public static void loadSmallFile(String url, String path, SmallFileLoadListener listener) {
        SmallFileLoader.load(url, path, listener);
    }

    @Keep
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return null;
        }
        // The version name is always that of the calling app's own package.
        return AppInfoUtils.getVersionName(context, context.getPackageName());
    }

    @Keep
    public static Bitmap getAppIcon(Context context) {
        if (context == null) {
            return null;
        }
        return AppInfoUtils.getAppIcon(context);
    }

    public static String getAppName(Context context) {
        // There is no null guard, so a null context throws when getPackageName is called.
        return AppInfoUtils.getAppName(context, context.getPackageName());
    }

    public static boolean isWIFI(Context context) {
        return SystemUtils.isWifi(context);
    }

    @Keep
    public static boolean isAppinstalled(Context mContext, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that path ends in false.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            handleExceptions(e);
        }
        return false;
    }

    @Keep
    public static boolean isPhoneInLandscape(Context context) {
        return SystemUtils.isPhoneInLandscape(context);
    }

    @Keep
    public static String getSPValue2String(Context context, String key) {
        SpHelper spHelper = new SpHelper(context);
        // A missing key reads as the empty string, so callers cannot tell an absent key from one
        // stored as "".
        return spHelper.getString(key, "", false);
    }

    @Keep
    public static void setSPValue(Context context, String key, Object value) {
        SpHelper spHelper = new SpHelper(context);
        // Only String, Integer and Float values are stored. Any other type, or null, is silently
        // dropped.
        if (value instanceof String) {
            spHelper.putString(key, (String) value, false);
        } else if (value instanceof Integer) {
            spHelper.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            spHelper.putFloat(key, (Float) value);
        }
    }

    @Keep
    public static void removeSPValue(Context context, String key) {
        SpHelper spHelper = new SpHelper(context);
        spHelper.remove(key);
    }

    @Keep
    public static void setTouchDelegate(final View view, final int extendValue) {
        ViewUtils.setTouchDelegate(view, extendValue);
    }

    @Keep
    public static void startActivity(Context context, Intent intent) {
        IntentUtils.startActivity(context, intent);
    }

    public static void openUrlInBrowser(Context context, String url) {
        BrowserUtils.openUrl(context, url);
    }

    @Keep
    public static String buildJson(String[] keys, Object[] values) {
        if (keys == null || values == null || keys.length != values.length) {
            return null;
        }
        Map<String, Object> eventMap = buildMap(keys, values);
        JSONObject jsonObject = new JSONObject(eventMap);
        return jsonObject.toString();
    }

    public static Map<String, Object> buildMap(String[] keys, Object[] values) {
        return EventParamBuilder.buildMap(keys, values);
    }

    @Keep
    public static void reportTickRequestEvent(String event, String key, String value) {
        try {
            // Resolves the reporting class and method by name and invokes it reflectively
            Class<?> cls = RefUtils.getClass(splicing(StringFog.a(new byte[]{}, new byte[]{})));
            RefUtils.invokeMethod(cls,
                    RefUtils.getMethod(cls,
                            StringFog.a(new byte[]{}, new byte[]{}), String.class, String.class, String.class), event, key, value);
        } catch (Exception e) {
            // Failures in class lookup, method lookup and invocation all end here, so a missing
            // reporting class just means no event is sent.
            handleExceptions(e);
        }
    }

    @Keep
    public static String splicing(String value) {
        return Config.splicing(value);
    }

    @Keep
    public static void handleExceptions(Throwable e) {
    }

    @Keep
    public static void exitGame(final Context ctx) {
        if (ctx != null) {
            try {
                // A null process list throws inside the try and drops to the catch, which still
                // reaches System.exit.
                List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) ctx.getSystemService(StringFog.a(new byte[]{}, new byte[]{}))).getRunningAppProcesses();
                String packageName = ctx.getPackageName();
                List<Integer> pids = new ArrayList<Integer>();
                for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                    // Only processes whose name equals the package name exactly are collected, so
                    // secondary processes named with a ":" suffix are left running.
                    if (procInfo.processName.equals(packageName)) {
                        pids.add(Integer.valueOf(procInfo.pid));
                    }
                }
                if (ctx instanceof Activity) {
                    // The Activity is finished before any pid is killed, so it starts closing
                    // while the process is still alive.
                    if (!((Activity) ctx).isFinishing()) {
                        ((Activity) ctx).finish();
                    }
                }
                for (Integer pid : pids) {
                    android.os.Process.killProcess(pid);
                }
            } catch (Exception e) {
                LogUtils.w(LOG_TAG, e.toString());
                handleExceptions(e);
            }
        }
        // Exit runs even when ctx is null or the process lookup failed, so the process ends on
        // every path that reaches this line.
        System.exit(0);
    }

    public static void adaptDialogForNotch(Dialog dialog) {
        getNotchUtils();
        // The instance returned by getNotchUtils is discarded, and adaptDialog is called
        // statically on the class.
        NotchUtils.adaptDialog(dialog);
    }

    public static void setContext(Context context) {
        // The stored context is what the url-based downloadFile overload later reads through
        // APCore.getContext.
        APCore.setContext(context);
    }
}
