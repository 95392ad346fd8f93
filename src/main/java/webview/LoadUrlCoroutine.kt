package webview

class LoadUrlCoroutine(
    private val owner: WebViewBridge,
    private val url: String
) {
    fun run() {
        // Does nothing when the owner has no view model.
        owner.viewModel?.evaluateScript(url)
    }
}
