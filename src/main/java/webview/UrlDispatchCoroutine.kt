package webview

class UrlDispatchCoroutine(
    private val owner: WebViewBridge,
    private val url: String
) {
    fun run() {
        val viewModel = owner.viewModel
        // Without a view model the URL is dropped silently.
        if (viewModel != null) {
            (viewModel as WebViewContainer).loadUrl(url, null)
        }
    }
}
