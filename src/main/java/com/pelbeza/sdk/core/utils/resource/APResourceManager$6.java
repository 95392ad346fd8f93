/*
 * Runnable that verifies a resource file and then copies it to a second path. It hashes the file
 * at the first path with FileUtils.fileHash and compares that hash, ignoring case, with the
 * ResourceItem's expected hash. Only on a match does it copy the resolved source path to the
 * resolved destination. Whatever the outcome, including a failed copy, it then calls two
 * APResourceManager accessors with the item, passing EventType.U to the second.
 */
package com.pelbeza.sdk.core.utils.resource;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.utils.FileCopyUtils;
import com.pelbeza.sdk.core.utils.FileUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.resource.entity.ResourceItem;

final class APResourceManager$6 implements Runnable {
    final /* synthetic */ APResourceManager apResourceManager;

    /**
     * Source path: this file is hashed and, if verified, copied from.
     */
    final /* synthetic */ String InstallState;

    final /* synthetic */ ResourceItem cacheclear;

    /**
     * Destination path for the copy.
     */
    final /* synthetic */ String getPackageName;

    APResourceManager$6(APResourceManager apResourceManager, String str, ResourceItem resourceItem, String str2) {
        this.apResourceManager = apResourceManager;
        this.InstallState = str;
        this.cacheclear = resourceItem;
        this.getPackageName = str2;
    }

    @Override
    public final void run() {
        String dealtPath = FileUtils.fileHash(this.InstallState);
        LogUtils.i(StringFog.decode(new byte[]{}, new byte[]{}),
                StringFog.decode(new byte[]{}, new byte[]{}) + dealtPath + StringFog.decode(new byte[]{}, new byte[]{}) + (dealtPath != null && dealtPath.equalsIgnoreCase(this.cacheclear.hash)) + StringFog.decode(new byte[]{}, new byte[]{}) + this.cacheclear.name);
        // A null hash or a mismatch skips the copy, so a file whose hash does not match is never
        // copied.
        if (dealtPath != null && dealtPath.equalsIgnoreCase(this.cacheclear.hash)) {
            try {
                LogUtils.i(StringFog.decode(new byte[]{}, new byte[]{}), StringFog.decode(new byte[]{}, new byte[]{}) + this.InstallState + StringFog.decode(new byte[]{}, new byte[]{}) + this.getPackageName);
                FileCopyUtils.copy(FileUtils.resolvePath(this.InstallState), FileUtils.resolvePath(this.getPackageName));
            } catch (Exception e) {
                // Copy errors are only printed, and the steps below still run.
                e.printStackTrace();
            }
        }
        // These calls run on every path, so the item is processed further even when verification
        // or copying failed.
        APResourceManager.access$14500(this.apResourceManager, this.cacheclear);
        APResourceManager.access$17700(this.cacheclear, EventType.U);
    }
}
