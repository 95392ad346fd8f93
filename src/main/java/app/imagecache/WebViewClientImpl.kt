/*
 * Turns a raw response string into a NavigationDecision through an extension function on
 * NavigationDecisionParser.
 */
package app.imagecache

object WebViewClientImpl {
    fun parseNavigation(response: String): NavigationDecision =
        with(NavigationDecisionParser) { response.toNavigationDecision() }
}
