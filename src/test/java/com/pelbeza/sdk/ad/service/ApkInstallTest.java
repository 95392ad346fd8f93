/*
 * Downloads an APK from StandInServer with CoreUtils.downloadFile and reads its package with
 * PackageUtils. It then installs it with ApkInstaller and checks that the install intent points at
 * a content URI that the app's own provider serves. The download listener records start, finished
 * or failed in order and ignores progress. The test polls the event list while idling the main
 * looper, up to about 5 s.
 */
package com.pelbeza.sdk.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.pelbeza.sdk.ad.utils.PackageUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.ApkInstaller;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.FileLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * P11: an ad's APK downloads from the server (through the SDK's downloader), is read as a package and handed to the
 * installer through AppicAdProvider. DownloadService itself can't start under the hidden strings (README): the test
 * takes its steps (download, package read, install, record) through the same SDK calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallTest {

    @Test
    public void adApkDownloadsFromTheServer() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        APCore.setContext(app);
        final List<String> events = new ArrayList<>();
        // Robolectric provides an app-specific external files directory, and the download is saved
        // there under a fixed name.
        File dir = app.getExternalFilesDir(null);
        CoreUtils.downloadFile(StandInServer.BASE + "/pelbeza/download/game.apk", dir.getAbsolutePath(), "game.apk", new FileLoadListener() {
            public void onStart() {
                events.add("start");
            }

            public void onFinished() {
                events.add("finished");
            }

            public void onFailed() {
                events.add("failed");
            }

            public void onProgress(int soFarBytes, int totalBytes, int percent) {
            }
        });
        // Stops at two events, whether the second is finished or failed; the assertion below tells
        // the two apart.
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertEquals("[start, finished]", events.toString());
        File apk = new File(dir, "game.apk");
        PackageInfo info = PackageUtils.getPackageInfo(app, apk.getAbsolutePath());
        // The package name is read from the downloaded file itself, so a truncated or wrong file
        // fails here.
        assertEquals("com.example.game", info.packageName);

        // the installer gets the APK from AppicAdProvider by a content:// URI
        ApkInstaller.install(app, apk.getAbsolutePath());
        // The install is expected to launch an activity at once, whose intent carries the APK as
        // data.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        // Querying the URI returns the OpenableColumns for the served file. A matching name and a
        // size equal to the file's length show the URI serves this APK. try-with-resources closes
        // the cursor.
        try (Cursor served = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals("game.apk", served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
