package app.presentation

import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.controller
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import app.preload.PreloadController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** D8: an ad's images are preloaded into the image cache; a preloaded WebView is kept until JS drops it. */
@RunWith(RobolectricTestRunner::class)
class PreloadTest {
    init { StandInServer.start().reset() }

    @Test
    fun imagesLandInTheCacheAndStoredWebViewsGoOnJsWord() {
        val sdk = controller()
        val module = sdk.applicationModule
        val picture = StandInServer.BASE + "/draratix/picture.png"

        assertTrue(load(placement("rewarded")))
        awaitUntil("the preloaded image never reached the cache") { module.imageCacheManager.memoryCache.containsKey(picture) }

        val preload = module.webViewFactory.preloadController as PreloadController
        assertTrue(load(placement("web_traffic")))
        awaitUntil("no WebView was stored for the web-traffic ad") { preload.preloadedWebViewMap.size == 1 }
        val id = preload.preloadedWebViewMap.keys.single()

        module.jsEngine.evaluate("clearAd('web_traffic');")
        awaitUntil("the stored WebView was never removed") { preload.preloadedWebViewMap.isEmpty() }
        assertEquals(id, module.jsEngine.evaluate("HYPRPreloadController.removed[0]"))
    }
}
