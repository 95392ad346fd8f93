/*
 * Checks two preload paths: a loaded rewarded ad's picture ends up in the image cache's memory
 * map, and loading the web_traffic placement twice leaves exactly one preloaded WebView, the
 * second load replacing the first.
 */
package app.presentation

import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.controller
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import app.preload.PreloadController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** D8: an ad's images are preloaded into the image cache; a reloaded placement keeps one preloaded WebView. */
@RunWith(RobolectricTestRunner::class)
class PreloadTest {
    init { StandInServer.start().reset() }

    @Test
    fun imagesLandInTheCacheAndAReloadReleasesTheKeptWebView() {
        // Waits for the app-started SDK, whose module holds the image cache and the WebView
        // factory.
        val sdk = controller()
        val module = sdk.applicationModule
        val picture = StandInServer.BASE + "/draratix/picture.png"

        assertTrue(load(placement("rewarded")))
        awaitUntil("the preloaded image never reached the cache") { module.imageCacheManager.memoryCache.containsKey(picture) }
        // A fetch that throws leaves its url no longer in progress, so a later download is tried.
        runCatching { runBlocking { module.imageCacheManager.loadImageOrDownload("no picture") } }
        // runCatching swallows the thrown error, so only the pending set is checked.
        assertFalse("no picture" in module.imageCacheManager.pendingUrls)

        // Cast to the concrete controller to read its map of preloaded WebViews.
        val preload = module.webViewFactory.preloadController as PreloadController
        assertTrue(load(placement("web_traffic")))
        // The first web_traffic load stores one WebView, whose key is kept as first.
        awaitUntil("no WebView was stored for the web-traffic ad") { preload.preloadedWebViewMap.size == 1 }
        val first = preload.preloadedWebViewMap.keys.single()

        assertTrue(load(placement("web_traffic")))
        // Still one entry, but under a new key: the second load released the first WebView rather
        // than keeping both.
        awaitUntil("the first WebView was never released") {
            preload.preloadedWebViewMap.size == 1 && first !in preload.preloadedWebViewMap
        }
    }
}
