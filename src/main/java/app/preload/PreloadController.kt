/*
 * Serves preload requests from JavaScript by downloading images into the image cache on the IO
 * dispatcher. It also keeps one web-view container per stored view model, in a map keyed by
 * identifier. The class gets its coroutine scope and its JS bridge by delegation, so launch,
 * registerCacheListener and notifyPreloadRemoved come from constructor arguments. The secondary
 * constructor supplies an insertion-ordered map and a PreloadBridge over the same engine.
 */
package app.preload

import android.content.Context
import app.imagecache.ImageCache
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog
import app.js.JsEngine
import webview.WebViewContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PreloadController(
    jsEngine: JsEngine,
    private val imageCacheManager: ImageCache,
    private val applicationContext: Context,
    internal val preloadedWebViewMap: MutableMap<String, WebViewContainer>,
    private val coroutineScope: CoroutineScope,
    private val preloadControllerSharedInterface: PreloadControllerSharedInterface
) : CoroutineScope by coroutineScope,
    PreloadControllerSharedInterface by preloadControllerSharedInterface,
    SharedWebViewInterface {

    /**
     * Runs after the delegates are assigned, so the bridge is ready to expose this object to
     * JavaScript.
     */
    init {
        // expose this controller to the JS side as the cache listener
        registerCacheListener(this)
    }

    constructor(
        jsEngine: JsEngine,
        imageCacheManager: ImageCache,
        applicationContext: Context,
        coroutineScope: CoroutineScope
    ) : this(
        jsEngine,
        imageCacheManager,
        applicationContext,
        LinkedHashMap<String, WebViewContainer>(),
        coroutineScope,
        PreloadBridge(jsEngine)
    )

    @RetainMethodSignature
    override fun preloadUIImage(
        url: String,
        imageWidthDp: Int,
        imageHeightDp: Int,
        scale: Float?,
        isPreload: Boolean?,
        minWidthMultiplier: Int?,
        minHeightMultiplier: Int?
    ) {
        // Launches in the delegated scope and switches to IO for the download;
        // downloadImageIfNeeded decides whether fetching is needed.
        launch {
            withContext(Dispatchers.IO) {
                imageCacheManager.downloadImageIfNeeded(url)
            }
        }
    }

    @RetainMethodSignature
    override fun preloadPortraitImage(
        portraitUrl: String,
        imageWidthDp: Int,
        imageHeightDp: Int,
        isPreload: Boolean?
    ) {
        launch {
            withContext(Dispatchers.IO) {
                imageCacheManager.downloadImageIfNeeded(portraitUrl)
            }
        }
    }

    override fun removeInstance(viewModelIdentifier: String) {
        DraraTixLog.d("removeInstance for $viewModelIdentifier")
        // A missing key is ignored, and JavaScript is notified either way.
        preloadedWebViewMap.remove(viewModelIdentifier)
        notifyPreloadRemoved(viewModelIdentifier)
    }

    override fun storeInstance(viewModelIdentifier: String) {
        DraraTixLog.d("storeInstance for $viewModelIdentifier")
        // The map entry appears only when this coroutine runs, not before the method returns. A
        // second store for the same identifier replaces the earlier container.
        launch {
            val webView = WebViewContainer(applicationContext)
            webView.bind(viewModelIdentifier, null)
            preloadedWebViewMap[viewModelIdentifier] = webView
        }
    }
}
