/*
 * A navigation decision that carries the URL to redirect to.
 */
package app.imagecache

class NavigationRedirected(val url: String) : NavigationDecision("NAVIGATION_REDIRECTED")
