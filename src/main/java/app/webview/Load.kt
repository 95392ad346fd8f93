/*
 * Loads a URL in a WebView container, passing null as its user agent.
 */
package app.webview

import webview.WebViewContainer

internal fun WebViewContainer.load(url: String) = loadUrl(url, null)
