package webview

class EvaluateScriptCoroutine(
    private val owner: WebViewBridge,
    private val script: String
) {
    fun run() {
        // Does nothing when the owner has no view model.
        owner.viewModel?.evaluateScript(script)
    }
}
