/*
 * Resolves package info from either source, deciding by whether the string names an existing file.
 */
package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class PackageUtils {

    /**
     * 已安装应用的包信息；传入的是apk文件路径时读取安装包里的信息
     */
    public static PackageInfo getPackageInfo(Context context, String nameOrApkPath) {
        if (nameOrApkPath == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (new File(nameOrApkPath).isFile()) {
            PackageInfo info = packageManager.getPackageArchiveInfo(nameOrApkPath, 0);
            if (info != null && info.applicationInfo != null) {
                // Archive info carries no source paths, so they are set to the apk itself; this
                // lets the package manager load the archive's label and icon from it.
                info.applicationInfo.sourceDir = nameOrApkPath;
                info.applicationInfo.publicSourceDir = nameOrApkPath;
            }
            return info;
        }
        try {
            // A name that is neither a file nor an installed package gives null, as a null
            // argument does.
            return packageManager.getPackageInfo(nameOrApkPath, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
