package app.imagecache

/**
 * What the ad's JS decided about a web view navigation; only the name is stored.
 */
sealed class DownloadResult(val name: String)

/** Shared instance. */
object NavigationAllowed : DownloadResult("NAVIGATION_ALLOWED")

/** Shared instance. */
object NavigationBlocked : DownloadResult("NAVIGATION_BLOCKED")

/** Shared instance. */
object OpenOutsideApplication : DownloadResult("OPEN_OUTSIDE_APPLICATION")

typealias NavigationDecision = DownloadResult

object WebViewClientImpl {
    fun parseNavigation(response: String): NavigationDecision =
        with(NavigationDecisionParser) { response.toNavigationDecision() }
}
