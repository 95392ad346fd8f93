/*
 * Loads the core script text, preferring a copy stored on disk and otherwise the bundled asset.
 * coreJsPath resolves the stored path, builds a default path under the app files directory when
 * the owner has none, creates that directory, and hands the path back through setPath. readCoreJs
 * and writeCoreJs both use this path, and disk work runs on the owner's IO dispatcher.
 */
package app.init

import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.withContext

suspend fun loadCoreScript(owner: FileExistenceChecker): String {
    val jsFile = "sdk_core.min.js"
    return if (owner.fileExists()) {
        // Falls back to the bundled asset when the stored copy cannot be read
        readCoreJs(owner) ?: owner.getApplicationContext().getAssets().open(jsFile)
            .bufferedReader()
            .use { it.readText() }
    } else {
        // When the owner reports no stored file, the asset is read without resolving the disk
        // path.
        owner.getApplicationContext().getAssets().open(jsFile)
            .bufferedReader()
            .use { it.readText() }
    }
}

internal suspend fun readCoreJs(owner: FileExistenceChecker): String? {
    return withContext(owner.getIoDispatcher()) {
        val path = coreJsPath(owner)
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            File(path).bufferedReader().use { it.readText() }
        } catch (e: FileNotFoundException) {
            DraraTixLog.e("Error reading file for path $path", e)
            null
        }
    }
}

internal suspend fun coreJsPath(owner: FileExistenceChecker): String {
    return withContext(owner.getIoDispatcher()) {
        val currentPath = owner.getPath()
        // A path the owner already holds is returned as is, with no directory check.
        if (currentPath != null) {
            return@withContext currentPath
        }

        val directoryPath = owner.getApplicationContext().getFilesDir().getAbsolutePath() + "/draraTix_js"
        val directory = File(directoryPath)

        if (!directory.exists()) {
            directory.mkdirs()
        }

        val newPath = "$directoryPath/draraTix_sdk_core.js"
        owner.setPath(newPath)

        newPath
    }
}
