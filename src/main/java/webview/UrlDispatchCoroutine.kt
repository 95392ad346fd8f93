package webview

class UrlDispatchCoroutine(
    private val owner: WebViewBridge,
    private val url: String
) {
    fun run() {
        val container = owner.container
        // Without a container the URL is dropped silently.
        if (container != null) {
            (container as WebViewContainer).loadUrl(url, null)
        }
    }
}
