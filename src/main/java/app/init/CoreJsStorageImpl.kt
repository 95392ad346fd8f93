/*
 * Stores and reads the core JS through the top-level helpers coreJsPath, loadCoreScript and
 * writeCoreJs. Each helper is handed this object as a FileExistenceChecker and works through its
 * path, dispatcher and context. The path starts as null, so fileExists reports false until
 * something calls setPath. The bundled asset is read directly from the app's assets.
 */
package app.init

import android.content.Context
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The storage of the core JS. */
interface CoreJsStorage

/** What the core JS loader and writer need of their owner. */
interface FileExistenceChecker {
    fun fileExists(): Boolean
    fun getIoDispatcher(): CoroutineDispatcher
    fun getPath(): String?
    fun setPath(path: String)
    fun getApplicationContext(): Context
}

/**
 * Keeps the core JS in filesDir/draraTix_js/draraTix_sdk_core.js; the app's asset sdk_core.min.js
 * is the bundled version.
 */
class CoreJsStorageImpl(private val context: Context) : CoreJsStorage, FileExistenceChecker {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private var path: String? = null

    suspend fun prepareStorage() {
        coreJsPath(this)
    }

    /** The stored core JS, or the bundled one when none is stored. */
    suspend fun readCoreJs(): String = loadCoreScript(this)

    /**
     * Only an IOException becomes false; any other exception still reaches the caller.
     */
    suspend fun writeCoreJs(coreJs: String): Boolean = try {
        app.init.writeCoreJs(this, coreJs)
        true
    } catch (e: IOException) {
        false
    }

    /**
     * Reads the whole asset as one string, and use closes the stream even when reading throws; an
     * IOException here propagates.
     */
    fun readBundledCoreJs(): String =
        context.assets.open("sdk_core.min.js").bufferedReader().use { it.readText() }

    /**
     * A null path gives false without touching the file system.
     */
    override fun fileExists(): Boolean = path?.let { File(it).exists() } ?: false
    override fun getIoDispatcher(): CoroutineDispatcher = dispatcher
    override fun getPath(): String? = path
    override fun setPath(path: String) {
        this.path = path
    }
    override fun getApplicationContext(): Context = context
}
