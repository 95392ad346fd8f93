/*
 * Turns web view navigation callbacks into named events. Each method packs its arguments into a
 * map, sends it through the wrapped publisher and converts the reply. Publisher and coroutine
 * scope behaviour come from the delegated objects.
 */
package app.imagecache

import app.presentation.EventPublisher
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope

internal class EventPublisherDelegate(
    private val eventPublisher: EventPublisher,
    private val scope: CoroutineScope
) : EventPublisher by eventPublisher, UrlFilter, CoroutineScope by scope {
    override fun shouldRedirectUrl(
        url: String,
        mimeType: String
    ): NavigationDecision {
        val map = mapOf("url" to url, "mimeType" to mimeType)
        // The reply is cast to String, so a null or non-string reply throws. parseNavigation turns
        // it into a decision whose name is logged.
        val wvNavResponse = sendEvent("shouldRedirectURL", map) as String
        return WebViewClientImpl.parseNavigation(wvNavResponse).also {
            DraraTixLog.d("shouldRedirectURL returned with ${it.name}")
        }
    }

    override fun urlNavigationAttempt(
        isMainFrame: Boolean,
        url: String
    ): NavigationDecision {
        val map = mapOf("url" to url, "isMainFrame" to isMainFrame)
        val wvNavResponse = sendEvent("urlNavigationAttempt", map) as String
        return WebViewClientImpl.parseNavigation(wvNavResponse).also {
            DraraTixLog.d("urlNavigationAttempt returned with ${it.name}")
        }
    }

    override fun windowOpenAttempt(url: String): String? {
        val map = mapOf("url" to url)
        // Unlike the two navigation methods, a null reply is allowed and passed back as is.
        return sendEvent("windowOpenAttempt", map) as String?
    }
}
