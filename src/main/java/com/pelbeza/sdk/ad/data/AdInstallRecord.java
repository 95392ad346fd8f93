/*
 * A plain record of one ad download, filled row by row by AdInstallStore.
 */
package com.pelbeza.sdk.ad.data;

import java.util.List;

/**
 * 一次广告下载的安装记录：下载完成时写入数据库，应用安装后按包名或apk路径查出并删除
 */
public class AdInstallRecord {
    public String packageName;
    public String adId;
    /**
     * The store has no column for these URLs, so records read back from it leave this null.
     */
    public List<String> activeUrls;
    public String apkPath;
    public String downloadId;
    public String title;
    public String placementId;
    public String extra;

    @Override
    public String toString() {
        return packageName + "|" + adId + "|" + placementId + "|" + apkPath + "|" + downloadId;
    }
}
