package com.pelbeza.sdk.ad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.data.AdInstallRecord;
import com.pelbeza.sdk.ad.data.AdInstallStore;
import com.pelbeza.sdk.ad.utils.PackageUtils;
import com.pelbeza.sdk.ad.utils.ToastUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.ApkInstaller;
import com.pelbeza.sdk.core.utils.AsyncTaskUtils;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.DBUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DownloadService extends Service {

    public static final String CHANNEL_ID = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_REQUEST_ID = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_ACTION = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_DOWNLOAD_ID = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_URL = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_PACKAGE_NAME = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_TITLE = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_AD_ID = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_LABEL = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_APK_PATH = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_PLACEMENT_ID = StringFog.a(new byte[]{}, new byte[]{});

    NotificationManager notificationManager;
    static final String LOG_TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static final int ACTION_PAUSE = 0;
    public static final int ACTION_START_DOWNLOAD = 1;
    public static final int ACTION_NOTIFY_AD_COMPLETE = 2;
    public static final int ACTION_INSTALL = 3;
    public static final int ACTION_SHOW_INSTALLED_NOTICE = 4;
    public static final int ACTION_SIMPLE_DOWNLOAD = 5;



    final List<String> activeUrls = new ArrayList<>();
    final Map<String, Boolean> pendingTasks = new HashMap<>();


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        APCore.setContext(this);

        notificationManager = (NotificationManager) getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);

            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        activeUrls.clear();

        FileDownloader.setup(this);
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            APCore.setContext(this);

            int requestId = intent.getIntExtra(EXTRA_ACTION, 0);
            int downloadId = intent.getIntExtra(EXTRA_DOWNLOAD_ID, 0);
            String adId = intent.getStringExtra(EXTRA_AD_ID);
            String url = intent.getStringExtra(EXTRA_URL);
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            String title = intent.getStringExtra(EXTRA_TITLE);
            String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
            String placementId = intent.getStringExtra(EXTRA_PLACEMENT_ID);

            switch (requestId) {
                case ACTION_START_DOWNLOAD: {

                    File externalFilesDir = getExternalFilesDir(null);

                    if (externalFilesDir == null) {
                        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));

                        activeUrls.remove(url);

                        ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
                    } else {
                        if (activeUrls.contains(url)) {
                            return START_NOT_STICKY;
                        }

                        activeUrls.add(url);
                        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + url + StringFog.a(new byte[]{}, new byte[]{}) + title);

                        final Notification.Builder notificationBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationBuilder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
                        } else {
                            notificationBuilder = new Notification.Builder(DownloadService.this);
                        }

                        notificationBuilder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                                .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                                .setSmallIcon(android.R.drawable.stat_sys_download);

                        // 设置进度条属性
                        notificationBuilder.setProgress(100, 0, false);
                        notificationBuilder.setOngoing(false);
                        notificationBuilder.setSound(null);
                        notificationBuilder.setVibrate(null);

                        final int[] taskId = new int[1];

                        // 设置保存文件目录
                        File savedFile = new File(externalFilesDir.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
                        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                                .setPath(savedFile.getAbsolutePath(), true);

                        taskId[0] = task.setListener(
                                new AdDownloadListener(DownloadService.this, url, apkPath, placementId, notificationBuilder, taskId, title, adId)
                        ).start();

                        Intent pauseIntent = new Intent(DownloadService.this, DownloadService.class);
                        pauseIntent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
                        pauseIntent.putExtra(EXTRA_DOWNLOAD_ID, taskId[0]);
                        pauseIntent.putExtra(EXTRA_URL, url);
                        pauseIntent.putExtra(EXTRA_TITLE, title);
                        notificationBuilder.setContentIntent(
                                PendingIntent.getService(DownloadService.this, taskId[0], pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                        );

                        notificationManager.notify(taskId[0], notificationBuilder.build());

                        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskId[0]);
                    }
                    break;
                }
                case ACTION_PAUSE:
                    LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + downloadId);
                    FileDownloader.getImpl().pause(downloadId);
                    activeUrls.remove(url);
                    break;
                case ACTION_NOTIFY_AD_COMPLETE:
                    finishAdDownload(packageName, apkPath, url, placementId);
                    break;
                case ACTION_INSTALL:
                    LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + apkPath);
                    AsyncTaskUtils.execute(new HandleApkInstalledTask(), new String[]{apkPath});
                    break;
                case ACTION_SHOW_INSTALLED_NOTICE: {
                    // 创建一个通知并告诉用户广告任务已经完成
                    final Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
                    } else {
                        builder = new Notification.Builder(DownloadService.this);
                    }

                    final PackageInfo info = PackageUtils.getPackageInfo(DownloadService.this, packageName);

                    if (info == null) {
                        LogUtils.i(DownloadService.LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        break;
                    }

                    final ApplicationInfo applicationInfo = info.applicationInfo;
                    PackageManager packageManager = getPackageManager();
                    String applicationLabel = packageManager.getApplicationLabel(applicationInfo).toString();

                    builder.setContentTitle(StringFog.a(new byte[]{}, new byte[]{}) + applicationLabel + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})))
                            .setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})))
                            .setSmallIcon(android.R.drawable.stat_sys_download_done);

                    // 设置进度条属性
                    builder.setProgress(0, 0, false);
                    builder.setAutoCancel(true);

                    try {
                        Bitmap icon = ((BitmapDrawable) applicationInfo.loadIcon(packageManager)).getBitmap();
                        builder.setLargeIcon(icon);
                    } catch (Exception e) {
                        CoreUtils.handleExceptions(e);
                    }

                    Intent notifyIntent = new Intent(DownloadService.this, DownloadService.class);
                    notifyIntent.putExtra(EXTRA_PACKAGE_NAME, packageName);
                    notifyIntent.putExtra(EXTRA_ACTION, ACTION_NOTIFY_AD_COMPLETE);
                    builder.setContentIntent(
                            PendingIntent.getService(DownloadService.this, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    );

                    notificationManager.notify(packageName, 10086, builder.build());

                    break;
                }
                case ACTION_SIMPLE_DOWNLOAD: {
                    LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
                    File externalFilesDir = getExternalFilesDir(null);

                    if (externalFilesDir == null) {
                        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));

                        activeUrls.remove(url);

                        ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
                    } else {
                        if (activeUrls.contains(url)) {
                            return START_NOT_STICKY;
                        }

                        activeUrls.add(url);
                        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);

                        final Notification.Builder notificationBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationBuilder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
                        } else {
                            notificationBuilder = new Notification.Builder(DownloadService.this);
                        }

                        notificationBuilder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                                .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                                .setSmallIcon(android.R.drawable.stat_sys_download);

                        // 设置进度条属性
                        notificationBuilder.setProgress(100, 0, false);
                        notificationBuilder.setOngoing(false);
                        notificationBuilder.setSound(null);
                        notificationBuilder.setVibrate(null);

                        final int[] taskId = new int[1];

                        // 设置保存文件目录
                        File savedFile = new File(externalFilesDir.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
                        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                                .setPath(savedFile.getAbsolutePath(), true);

                        taskId[0] = task.setListener(
                                new SimpleDownloadListener(DownloadService.this, notificationBuilder, taskId, url, placementId, apkPath, adId)
                        ).start();

                        Intent pauseIntent = new Intent(DownloadService.this, DownloadService.class);
                        pauseIntent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
                        pauseIntent.putExtra(EXTRA_DOWNLOAD_ID, taskId[0]);
                        pauseIntent.putExtra(EXTRA_URL, url);
                        notificationBuilder.setContentIntent(
                                PendingIntent.getService(DownloadService.this, taskId[0], pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                        );

                        notificationManager.notify(taskId[0], notificationBuilder.build());

                        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskId[0]);
                    }
                    break;
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * 异步在数据库中查询安装记录，并根据记录回调广告
     *
     * @param apkPath apk文件路径
     */

    public static void notifyApkInstalled(Context context, String apkPath) {
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_INSTALL);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        context.startService(intent);
    }

    public static void startAdDownload(Context context, String adId, String url, String title, String placementId) {
        LogUtils.d(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_START_DOWNLOAD);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AD_ID, adId);
        intent.putExtra(EXTRA_PLACEMENT_ID, placementId);
        context.startService(intent);
    }

    private void runInstalledTask(String apkPath) {
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + apkPath);
        AsyncTaskUtils.execute(new HandleApkInstalledTask(), new String[]{apkPath});
    }

    class HandleApkInstalledTask extends AsyncTask<String, Void, Void> {
        private HandleApkInstalledTask() {
        }

        @Override
        protected Void doInBackground(String... apkPath) {
            List<AdInstallRecord> adInstallRecords = AdInstallStore.getInstance().queryRecords(apkPath[0]);

            if (adInstallRecords.size() == 0) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            } else {
                AdInstallRecord adInstallRecord = adInstallRecords.get(0);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + adInstallRecord);
                APIBaseAD baseAD = APIBaseAD.getByPlacementId(adInstallRecord.placementId);

                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + baseAD + StringFog.a(new byte[]{}, new byte[]{}) + adInstallRecord.placementId);

                if (baseAD != null) {
                    baseAD.onApkInstalled(adInstallRecord.title, adInstallRecord.placementId, adInstallRecord.packageName, adInstallRecord.adId);
                }

                File file = new File(adInstallRecord.apkPath);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + file.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}) + file.delete());

                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                AdInstallStore.getInstance().deleteRecord(adInstallRecord);

                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + AdInstallStore.getInstance().queryAll());
                notificationManager.cancel(Integer.parseInt(adInstallRecord.downloadId));
            }
            return null;
        }
    }

    /**
     * 落地页中的下载：没有广告id，按普通下载处理
     */
    public static void startDownload(Context context, String pageUrl, String url) {
        LogUtils.d(LOG_TAG, pageUrl);
        startSimpleDownload(context, null, url);
    }

    /**
     * 按包名找到安装记录，再交给按apk路径处理的流程
     */
    public static void startApkInstallHandling(Context context, String packageName) {
        List<AdInstallRecord> records = AdInstallStore.getInstance().queryByPackageName(packageName);
        if (records.size() > 0) {
            notifyApkInstalled(context, records.get(0).apkPath);
        }
    }

    public static void startSimpleDownload(Context context, String adId, String url) {
        LogUtils.d(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_SIMPLE_DOWNLOAD);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_ID, adId);
        context.startService(intent);
    }

    private static void requestInstalledNotice(Context context, String packageName) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_SHOW_INSTALLED_NOTICE);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.startService(intent);
    }

    /**
     * 当从广告中，启动下载流程时，执行操作
     */

    private void downloadAdApk(String adId, String url, String apkPath, String title, String placementId) {
        File externalFilesDir = getExternalFilesDir(null);

        if (externalFilesDir == null) {
            LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));

            activeUrls.remove(url);

            ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
        } else {
            if (activeUrls.contains(url)) {
                return;
            }

            activeUrls.add(url);
            LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + url + StringFog.a(new byte[]{}, new byte[]{}) + title);

            final Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
            } else {
                notificationBuilder = new Notification.Builder(DownloadService.this);
            }

            notificationBuilder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                    .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                    .setSmallIcon(android.R.drawable.stat_sys_download);

            // 设置进度条属性
            notificationBuilder.setProgress(100, 0, false);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setSound(null);
            notificationBuilder.setVibrate(null);

            final int[] taskId = new int[1];

            // 设置保存文件目录
            File savedFile = new File(externalFilesDir.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
            BaseDownloadTask task = FileDownloader.getImpl().create(url)
                    .setPath(savedFile.getAbsolutePath(), true);

            taskId[0] = task.setListener(
                    new AdDownloadListener(DownloadService.this, url, apkPath, placementId, notificationBuilder, taskId, title, adId)
            ).start();

            Intent intent = new Intent(DownloadService.this, DownloadService.class);
            intent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
            intent.putExtra(EXTRA_DOWNLOAD_ID, taskId[0]);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            notificationBuilder.setContentIntent(
                    PendingIntent.getService(DownloadService.this, taskId[0], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            notificationManager.notify(taskId[0], notificationBuilder.build());

            LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskId[0]);
        }
    }

    private void downloadApk(String adId, String url, String apkPath, String placementId) {
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
        File externalFilesDir = getExternalFilesDir(null);

        if (externalFilesDir == null) {
            LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));

            activeUrls.remove(url);

            ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
            return;
        }

        if (activeUrls.contains(url)) {
            return;
        }

        activeUrls.add(url);
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);

        final Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
        } else {
            notificationBuilder = new Notification.Builder(DownloadService.this);
        }

        notificationBuilder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                .setSmallIcon(android.R.drawable.stat_sys_download);

        // 设置进度条属性
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setSound(null);
        notificationBuilder.setVibrate(null);

        final int[] taskId = new int[1];

        // 设置保存文件目录
        File savedFile = new File(externalFilesDir.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
        taskId[0] = FileDownloader.getImpl().create(url)
                .setPath(savedFile.getAbsolutePath(), true)
                .setListener(new SimpleDownloadListener(DownloadService.this, notificationBuilder, taskId, url, placementId, apkPath, adId))
                .start();

        Intent intent = new Intent(DownloadService.this, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
        intent.putExtra(EXTRA_DOWNLOAD_ID, taskId[0]);
        intent.putExtra(EXTRA_URL, url);
        notificationBuilder.setContentIntent(
                PendingIntent.getService(DownloadService.this, taskId[0], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
        );

        notificationManager.notify(taskId[0], notificationBuilder.build());

        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskId[0]);
    }

    private void showInstalledNotification(String packageName) {
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(DownloadService.this);
        }

        final PackageInfo info = PackageUtils.getPackageInfo(DownloadService.this, packageName);

        if (info == null) {
            LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }

        String applicationLabel = getPackageManager().getApplicationLabel(info.applicationInfo).toString();

        builder.setContentTitle(StringFog.a(new byte[]{}, new byte[]{}) + applicationLabel + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})))
                .setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})))
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setProgress(0, 0, false);
        builder.setAutoCancel(true);

        try {
            builder.setLargeIcon(((BitmapDrawable) info.applicationInfo.loadIcon(getPackageManager())).getBitmap());
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }

        Intent intent = new Intent(DownloadService.this, DownloadService.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_ACTION, ACTION_NOTIFY_AD_COMPLETE);
        builder.setContentIntent(
                PendingIntent.getService(DownloadService.this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
        );

        notificationManager.notify(packageName, 10086, builder.build());
    }

    private void pauseDownload(int downloadId, String url) {
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + downloadId);
        FileDownloader.getImpl().pause(downloadId);
        activeUrls.remove(url);
    }

    class SaveDownloadItemTask extends AsyncTask<AdInstallRecord, Void, Void> {
        @Override
        protected Void doInBackground(AdInstallRecord... records) {
            if(records != null && records.length > 0){
            	LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + records[0]);
            }

            AdInstallStore store = AdInstallStore.getInstance();
            AdInstallRecord record = records[0];
            DBUtils.doInsert(APCore.getContext(), store, AdInstallStore.TABLE_NAME,
                    DBUtils.buildContentValues(new String[]{},
                            new String[]{record.apkPath, record.packageName, record.downloadId, record.extra, record.title, record.placementId}));

            return null;
        }
    }

    private static void reportDownloadFailed(String placementId, String apkPath, String url) {
        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);
        if (ad != null) {
            ad.onDownloadFailed(apkPath, url);
        }
    }

    private static void reportPending(String apkPath, String url, String placementId, float progress) {
        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);
        if (ad != null) {
            ad.onDownloadPending(apkPath, url, progress);
        }
    }

    private static void reportPaused(String apkPath, String url, String placementId, int pendingPause, int curProgress) {
        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);
        if (ad != null) {
            LogUtils.w(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + pendingPause + StringFog.a(new byte[]{}, new byte[]{}) + curProgress + StringFog.a(new byte[]{}, new byte[]{}) + pendingPause);
            ad.onDownloadPaused(apkPath, url, pendingPause);
        }
    }

    private static void reportDownloadResult(String placementId, AdInstallRecord record, boolean success) {
        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);
        if (ad != null) {
            if (success) {
                ad.onDownloadCompleted(record);
            } else {
                ad.onSimpleDownloadCompleted(record);
            }
        }
    }

    final void finishAdDownload(String resultPackageName, String apkPath, String url, String placementId) {
        APIBaseAD ad = APIBaseAD.getByPlacementId(placementId);
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + ad + StringFog.a(new byte[]{}, new byte[]{}) + placementId + StringFog.a(new byte[]{}, new byte[]{}) + apkPath);
        if (ad != null) {
            ad.onStartInstall(resultPackageName, placementId, url);
        }

        ApkInstaller.install(DownloadService.this, apkPath);
    }
}
