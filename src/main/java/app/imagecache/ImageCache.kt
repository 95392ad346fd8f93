package app.imagecache

import android.content.Context
import app.network.NetworkController
import java.util.concurrent.ConcurrentHashMap

internal class ImageCache(
    val context: Context,
    val networkController: NetworkController,
    val memoryCache: MutableMap<String, Any>,
    val maxDownloads: Int
) {

    /**
     * Holds the urls currently being fetched.
     */
    val pendingUrls: HashSet<String> = HashSet()

    /**
     * Defaults to a ConcurrentHashMap memory cache and maxDownloads of 3.
     */
    constructor(context: Context, networkController: NetworkController) :
            this(
                context,
                networkController,
                ConcurrentHashMap<String, Any>(),
                3
            ) {
    }
}
