/*
 * Follows one ad APK download through the FileDownloader callbacks and keeps DownloadService's
 * per-URL maps, the progress notification and the APIBaseAD found by placement id in step.
 * Progress redraws the shared builder. Pause and error take the URL out of the active set, tell
 * the ad, and post a notification whose tap sends the download's details back to DownloadService.
 * On completion the file is read as a package: if that fails, the task is dropped quietly;
 * otherwise the notification leads to DownloadService with the file path, the ad gets an install
 * record, the service finishes the download and the record is saved in an async task.
 */
package com.pelbeza.sdk.ad.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.data.AdInstallRecord;
import com.pelbeza.sdk.ad.utils.PackageUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AsyncTaskUtils;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;

/**
 * Every field is fixed at construction and shared by all the callbacks of this one download.
 */
final class AdDownloadListener extends FileDownloadListener {
    AdDownloadListener(DownloadService service, String url, String apkPath, String placementId, Notification.Builder builder, int[] taskId, String title, String adId) {
        this.service = service;
        this.url = url;
        this.apkPath = apkPath;
        this.placementId = placementId;
        this.builder = builder;
        this.taskId = taskId;
        this.title = title;
        this.adId = adId;
    }

    @Override
    public final void pending(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
        // The first pending call for a URL only marks it in pendingTasks; only a repeat, with the
        // mark already true, tells the ad. The null check guards the unboxing cast.
        if (service.pendingTasks.get(url) != null && (boolean) service.pendingTasks.get(url)) {
            LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);

            // A null lookup, with no ad for the placement, skips the notice.
            if (ad != null) {
                ad.onDownloadPending(apkPath, url, soFarBytes);
            }

        } else {
            service.pendingTasks.put(url, true);
        }
    }

    @Override
    public final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Percent done: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25. With a total of 0 or
        // less the bar is drawn indeterminate, so the computed percent is not shown.
        builder.setProgress(100, (int) (soFarBytes * 1.0F / totalBytes * 100.0F), totalBytes <= 0);
        // Posted under the task's id, so each update replaces the earlier notification instead of
        // adding one.
        service.notificationManager.notify(taskId[0], builder.build());
    }

    @Override
    public final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
        APIBaseAD baseAD = APIBaseAD.getByPlacementId(placementId);
        if (baseAD != null) {
            LogUtils.w(DownloadService.LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + soFarBytes + StringFog.a(new byte[]{}, new byte[]{}) + totalBytes + StringFog.a(new byte[]{}, new byte[]{}) + soFarBytes);
            baseAD.onDownloadPaused(apkPath, url, soFarBytes);
        }

        // A pause leaves the URL in pendingTasks, so the next pending call after a resume counts
        // as a repeat and reaches the ad.
        service.activeUrls.remove(url);
        showRetryNotification(false);
    }

    @Override
    public final void error(BaseDownloadTask task, Throwable e2) {
        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + e2.getMessage() + StringFog.a(new byte[]{}, new byte[]{}));
        service.activeUrls.remove(url);
        // An error clears both maps, so a retry starts fresh and its first pending call only marks
        // the URL again.
        service.pendingTasks.remove(url);

        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);
        if (ad != null) {
            ad.onDownloadFailed(apkPath, url);
        }

        // true selects the failure title; a pause passes false.
        showRetryNotification(true);
    }

    @Override
    public final void completed(BaseDownloadTask task) {
        String filePath = task.getTargetFilePath();

        final PackageInfo packageInfo = PackageUtils.getPackageInfo(service, filePath);

        // The file could not be read as a package: the notification is removed and both maps are
        // cleared, and no ad, service, install-record or database step follows.
        if (packageInfo == null) {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            service.notificationManager.cancel(taskId[0]);
            service.activeUrls.remove(url);
            service.pendingTasks.remove(url);

            return;
        }

        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskId[0] + StringFog.a(new byte[]{}, new byte[]{}) + filePath);
        final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        final PackageManager packageManager = service.getPackageManager();
        final String applicationLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        String message = StringFog.a(new byte[]{}, new byte[]{}) + applicationLabel + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
        builder.setContentTitle(message)
                .setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})))
                .setSmallIcon(android.R.drawable.stat_sys_download_done);

        // 设置进度条属性
        builder.setProgress(0, 0, false);

        // The completion notification dismisses itself when tapped.
        builder.setAutoCancel(true);

        try {
            // The cast fails when the icon is not a BitmapDrawable, for example an
            // AdaptiveIconDrawable; the catch then leaves the notification without a large icon.
            Bitmap icon = ((BitmapDrawable) applicationInfo.loadIcon(packageManager)).getBitmap();
            builder.setLargeIcon(icon);
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }

        // The tap goes back to DownloadService with the file path and the completion action.
        Intent intent = new Intent(service, DownloadService.class);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), filePath);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), DownloadService.ACTION_NOTIFY_AD_COMPLETE);
        // The task id as request code keeps each download's PendingIntent apart,
        // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats, and Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        builder.setContentIntent(
                PendingIntent.getService(service, taskId[0], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
        );

        service.notificationManager.notify(taskId[0], builder.build());

        String packageName = packageInfo.packageName;

        AdInstallRecord record = new AdInstallRecord();
        record.apkPath = filePath; // apk路径
        record.packageName = packageName; // 包名
        record.downloadId = String.valueOf(taskId[0]);
        record.title = title;
        record.placementId = placementId;
        record.adId = adId;
        // This assigns the service's collection itself, not a copy, so the removal of this URL a
        // few lines below also shows through the record.
        record.activeUrls = service.activeUrls;
        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);

        if (ad != null) {
            // The ad hears of the completion before the service finishes the download and before
            // the record is saved.
            ad.onDownloadCompleted(record);
        }

        service.finishAdDownload(packageInfo.packageName, filePath, url, placementId);

        // 插入到数据库
        DownloadService.SaveDownloadItemTask saveTask = service.new SaveDownloadItemTask();
        // The database insert runs in an async task rather than inside this callback.
        AsyncTaskUtils.execute(saveTask, new AdInstallRecord[]{record});
        service.activeUrls.remove(url);
        // Both maps are cleared last, after the service and the save task already have the record.
        service.pendingTasks.remove(url);
    }

    /**
     * Left empty, so warnings about this task change no state or notification.
     */
    @Override
    public final void warn(BaseDownloadTask task) {
    }

    /**
     * Uses a new builder, not the progress one, under the same task id, so it replaces the
     * progress notification.
     */
    private void showRetryNotification(boolean isFailed) {

        // 通知用户下载失败或暂停，点击通知重新下载
        final Notification.Builder builder;
        // Android 8.0 and later need a channel id on the builder; older releases use the
        // constructor without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(service, StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            builder = new Notification.Builder(service);
        }

        if (isFailed) {
            builder.setContentTitle(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
        } else {
            builder.setContentTitle(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
        }
        builder.setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})))
                .setSmallIcon(android.R.drawable.stat_sys_download);

        // 设置进度条属性
        builder.setProgress(0, 0, false);
        // Not ongoing, so the user can swipe it away.
        builder.setOngoing(false);

        // The extras carry what DownloadService needs to start this download again: the value 1,
        // the task id, the URL, the title and the placement.
        Intent intent = new Intent(service, DownloadService.class);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), 1);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), taskId[0]);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), url);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), title);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), placementId);
        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskId[0] + StringFog.a(new byte[]{}, new byte[]{}) + url + StringFog.a(new byte[]{}, new byte[]{}) + title);

        builder.setContentIntent(
                PendingIntent.getService(service, taskId[0], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
        );

        service.notificationManager.notify(taskId[0], builder.build());
    }

    /**
     * Owns pendingTasks, activeUrls and the notification manager, all of which every callback here
     * changes.
     */
    private final DownloadService service;

    private final String url;

    private final String apkPath;

    private final String placementId;

    private final Notification.Builder builder;

    /**
     * Read as taskId[0] at each use, so a value stored into the array after construction is the id
     * the notifications and intents use.
     */
    private final int[] taskId;

    private final String title;

    private final String adId;
}
