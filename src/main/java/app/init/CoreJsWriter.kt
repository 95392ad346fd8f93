/*
 * Overwrites the stored core script with the given text, resolving its path first, and writes on
 * the owner's IO dispatcher.
 */
package app.init

import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import kotlinx.coroutines.withContext

suspend fun writeCoreJs(owner: FileExistenceChecker, sdkCoreString: String) {
    DraraTixLog.d("writetoCoreJSFile")
    val path = coreJsPath(owner)
    withContext(owner.getIoDispatcher()) {
        File(path).writeText(sdkCoreString)
    }
}
