/*
 * Holds a script until run, then has the owner's container evaluate it.
 */
package webview

class EvaluateScriptCoroutine(
    private val owner: WebViewBridge,
    private val script: String
) {
    fun run() {
        // Does nothing when the owner has no container.
        owner.container?.evaluateScript(script)
    }
}
