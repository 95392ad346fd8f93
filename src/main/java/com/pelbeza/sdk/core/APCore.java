/*
 * Holds the SDK's process-wide state and runs its start-up. init checks its arguments and process,
 * fills the static context, app id, session id and server URL, starts analytics, lifecycle
 * tracking and, by reflection, an optional debug module, then loads the config on a new thread.
 * Every outcome ends in finish, which sets the final state, hands each registered APFuncModule its
 * section on success and calls the listener. Modules registered later get their section at once if
 * the config is already in place.
 */
package com.pelbeza.sdk.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.analytics.EventManager;
import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.APSDKListener;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.ConfigLoadListener;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's hub: its context, app id and session, and its start ({@link #init}). The SDK's server address is the
 * host app's string resource "pelbeza_server_url".
 */
@Keep
public class APCore {
    private static final String TAG = "APCore";
    private static final String SERVER_URL_RES = "pelbeza_server_url";
    private static final String DEBUG_MODULE = "com.pelbeza.sdk.debug.APDebug";
    private static final int STATE_NONE = 0, STATE_INITIALIZING = 1, STATE_SUCCESS = 2, STATE_FAILED = 3;

    private static Context context;
    private static String appID = "";
    private static String sessionId = "";
    private static String serverUrl = "";
    /**
     * finish writes it from a posted task while registerModule reads it without the lock.
     */
    private static volatile int state = STATE_NONE;
    /**
     * Copy-on-write, so finish can walk the list while registerModule adds to it from another
     * thread.
     */
    private static final List<APFuncModule> modules = new CopyOnWriteArrayList<APFuncModule>();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // Keeps the application context when there is one, so a passed Activity is not held in
        // this static field.
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static String getAppID() {
        return appID;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSdkVersion() {
        return Config.SDK_VERSION;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /** Starts the SDK: checks the arguments, starts analytics, lifecycle tracking and modules, then loads the config. */
    @Keep
    public static synchronized void init(Context ctx, String appId, final APSDKListener listener) {
        // Checked first, so a second call is reported as a repeat even with bad arguments; the
        // later checks return before state changes, so after one of them init can be called again.
        if (state != STATE_NONE) {
            fail(listener, ErrorCodes.APSDK_STATUS_CODE_REPEAT_INIT);
            return;
        }
        if (ctx == null || listener == null) {
            fail(listener, ErrorCodes.APSDK_STATUS_CODE_INIT_PARAMS_ERROR);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            fail(listener, ErrorCodes.APSDK_STATUS_CODE_APP_ID_ERROR);
            return;
        }
        if (!isMainProcess(ctx)) {
            fail(listener, ErrorCodes.APSDK_STATUS_CODE_SDK_INIT_ON_SEPERATE_PROCESS_NOT_ALLOWED);
            return;
        }
        state = STATE_INITIALIZING;
        setContext(ctx);
        appID = appId;
        sessionId = UUID.randomUUID().toString();
        int serverRes = IdentifierGetter.getStringIdentifier(context, SERVER_URL_RES);
        // A host app without the string resource gets an empty server URL, and config loading goes
        // ahead with that.
        serverUrl = serverRes == 0 ? "" : context.getString(serverRes);
        LogUtils.i(TAG, "init " + appId + " with server " + serverUrl);

        EventManager.getInstance().start();
        AppLifecycleTracker.track(context);
        try {
            // The debug module is looked up by class name, so builds without it still start; any
            // exception here is only logged.
            RefUtils.invokeMethod(null, RefUtils.getMethod(RefUtils.getClass(DEBUG_MODULE), "init"));
        } catch (Exception e) {
            LogUtils.w(TAG, "no debug module: " + e);
        }

        // The config is loaded off the calling thread, so init returns before the listener is
        // called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConfig(listener);
            }
        }, "pelbeza-init").start();
    }

    private static void loadConfig(final APSDKListener listener) {
        final APConfigManager manager = APConfigManager.getInstance();
        manager.load(context, serverUrl, appID, new ConfigLoadListener() {
            @Override
            public void loadConfigSuccess(String config) {
                finish(listener, manager.apply(config));
            }

            @Override
            public void loadConfigFail(String errorMsg) {
                // A failed download is not fatal: the locally stored config is applied instead,
                // and init fails only if that too leaves no config.
                LogUtils.w(TAG, "config not loaded (" + errorMsg + "), using the local or default config");
                finish(listener, manager.apply(manager.getLocalConfig(context)));
            }

            @Override
            public void localConfigUpToDate() {
                finish(listener, manager.apply(manager.getLocalConfig(context)));
            }
        });
    }

    private static void finish(final APSDKListener listener, final boolean haveConfig) {
        // Posted through TaskExecutor, so the state change, module hand-off and listener call
        // happen there rather than on the loading thread.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Fails when apply reported false or the applied config is empty; the state then
                // stays FAILED, since nothing resets it.
                if (!haveConfig || !APConfigManager.getInstance().getConfig().isNotEmpty()) {
                    state = STATE_FAILED;
                    fail(listener, ErrorCodes.APSDK_STATUS_CODE_CONFIG_UNAVAILABLE);
                    return;
                }
                // Set before the loop, so a module registering at the same time is not missed: it
                // is either in the list the loop walks or sees SUCCESS itself.
                state = STATE_SUCCESS;
                for (APFuncModule module : modules) {
                    handConfigTo(module);
                }
                listener.onSDKInitializeSuccess();
            }
        });
    }

    private static void fail(APSDKListener listener, int code) {
        LogUtils.e(TAG, "init failed: " + code);
        if (listener != null) {
            listener.onSDKInitializeFail(new APAdError(code, ErrorCodes.getErrorMsg(code)));
        }
    }

    /** Registers a module; it gets its config section once the config is there. */
    static void registerModule(APFuncModule module) {
        modules.add(module);
        // Before success the module waits in the list for finish; after a failure it never gets a
        // section.
        if (state == STATE_SUCCESS) {
            handConfigTo(module);
        }
    }

    private static void handConfigTo(APFuncModule module) {
        // A missing section or a value that is not an object gives an empty object, so modules
        // always receive a non-null JSONObject.
        JSONObject section = APConfigManager.getInstance().getConfig().getConfigObject().optJSONObject(module.getModuleConfigKey());
        module.stuffAfterConfigFetched(section == null ? new JSONObject() : section);
    }

    private static boolean isMainProcess(Context ctx) {
        // From Android P the process name can be read directly; earlier versions search the
        // running processes for this pid.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return ctx.getPackageName().equals(Application.getProcessName());
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return ctx.getPackageName().equals(info.processName);
                }
            }
        }
        // If the process list cannot be read or this pid is not in it, the process is taken to be
        // the main one rather than refusing init.
        return true;
    }
}
