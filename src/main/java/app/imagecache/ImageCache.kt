package app.imagecache

import android.content.Context
import android.graphics.Bitmap
import app.network.NetworkController
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

class ImageCache(
    val context: Context,
    val networkController: NetworkController,
    val memoryCache: MutableMap<String, SoftReference<Bitmap>>,
    val maxDownloads: Int
) {

    /**
     * Holds the urls currently being fetched.
     */
    val pendingUrls: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Defaults to a ConcurrentHashMap memory cache and maxDownloads of 3.
     */
    constructor(context: Context, networkController: NetworkController) :
            this(
                context,
                networkController,
                ConcurrentHashMap<String, SoftReference<Bitmap>>(),
                3
            ) {
    }

    /** Downloads the image into the cache unless it is there or on its way. */
    suspend fun downloadImageIfNeeded(url: String): Any = DownloadImageIfNeeded(this, url).download()

    /** The image from the cache, downloaded first if it isn't there. */
    suspend fun loadImageOrDownload(url: String): Any = LoadImageOrDownload(this, url).load()
}
