/*
 * Nothing happens when the path is null or does not name a file.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装器安装下载好的apk，文件经由应用的FileProvider以content://地址给出
 */
public class ApkInstaller {
    public static final String AUTHORITY_SUFFIX = ".appicadprovider";

    public static void install(Context context, String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return;
        }
        // The authority is the host's package name plus AUTHORITY_SUFFIX, so it differs per host
        // app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
