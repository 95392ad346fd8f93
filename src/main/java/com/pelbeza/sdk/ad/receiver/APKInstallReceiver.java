/*
 * Handles a broadcast whose data URI names a package and ignores a repeat for the same package
 * within two seconds. It then passes the package to DownloadService or to a background task. The
 * task looks up the stored install record for that package and tells the matching ad through
 * onApkInstalled. It then deletes the downloaded APK, removes the record and cancels the
 * download's notification. onReceive fills the context and notificationManager fields before
 * starting the task, and the task reads them later. The deduplication state is static, so every
 * instance of the receiver shares it.
 */
package com.pelbeza.sdk.ad.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.data.AdInstallRecord;
import com.pelbeza.sdk.ad.data.AdInstallStore;
import com.pelbeza.sdk.ad.service.DownloadService;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AsyncTaskUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.io.File;
import java.util.List;

public class APKInstallReceiver extends BroadcastReceiver {

    private static final String tag = StringFog.a(new byte[]{}, new byte[]{});
    private Context context;
    private NotificationManager notificationManager;

    // 记录上次启动安装流程的包名及时间
    private static String lastPackageName;
    private static long lastInstallTime = 0;
    private static final int duplicateWindowMs = 2000;//在duplicateWindowMS内重复安装事件将被忽略

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Assumes the intent carries a data URI; for a package: URI the scheme-specific part is
        // the bare package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + packageName);
        this.context = context;

        APCore.setContext(context);
        notificationManager = (NotificationManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));

        long curTime = System.currentTimeMillis();
        // The broadcast is handled if the package differs, the clock is not later than the last
        // handled time, or more than 2000 ms have passed. Example: the same package at t=1000 then
        // t=2500 gives 1500 ≤ 2000, so it is skipped; at t=3500 it is handled.
        if ((lastPackageName == null || !lastPackageName.equals(packageName)) ||
                (!(lastInstallTime < curTime) || !(curTime - lastInstallTime <= duplicateWindowMs))) {

            // Only handled events update these, so the window is measured from the last handled
            // event, not the last skipped one.
            lastInstallTime = curTime;
            lastPackageName = packageName;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                AsyncTaskUtils.execute(new HandleApkInstalledTask(), new String[]{packageName});
                return;
            }

            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            // If starting the service throws, the same background task used on O and later handles
            // the package instead.
            try {
                DownloadService.startApkInstallHandling(context, packageName);
            } catch (Exception e) {
                LogUtils.w(tag, e.toString());

                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                AsyncTaskUtils.execute(new HandleApkInstalledTask(), new String[]{packageName});
            }
        } else {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
        }
    }


    /**
     * Inner, non-static class, so it reads the notificationManager field that onReceive set.
     */
    class HandleApkInstalledTask extends AsyncTask<String, Void, Void> {
        private HandleApkInstalledTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            if (AdInstallStore.getInstance() == null) {
                return null;
            }

            // params[0] is the package name passed by onReceive; only the first matching record
            // below is acted on.
            List<AdInstallRecord> records = AdInstallStore.getInstance().queryByPackageName(params[0]);
            if (records.size() == 0) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            } else {
                AdInstallRecord record = records.get(0);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + record);

                APIBaseAD baseAD = APIBaseAD.findById(record.adId);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + baseAD + StringFog.a(new byte[]{}, new byte[]{}) + record.adId);
                if (baseAD != null) {
                    baseAD.onApkInstalled(record.title, record.placementId, record.packageName, record.adId);
                }

                //清理安装包
                File apkPath = new File(record.apkPath);
                // delete() runs inside the log argument, so the APK is removed while the message
                // is built and its boolean result is logged; dropping this log would drop the
                // deletion.
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + apkPath.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}) + apkPath.delete());
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                // Removing the record means a later broadcast for this package finds nothing. The
                // notification then cancelled uses downloadId parsed as an int, and a non-numeric
                // id throws NumberFormatException.
                AdInstallStore.getInstance().deleteRecord(record);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + AdInstallStore.getInstance().queryAll());

                //系统通知中移除该通知
                notificationManager.cancel(Integer.parseInt(record.downloadId));
            }

            return null;
        }

    }
}
