package app.browser

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Logs the URL at debug level when a web view load starts.
 */
class WebViewLoadStartedCoroutine(private val url: String?) { operator fun invoke() { DraraTixLog.d("webViewLoadStarted $url") } }
