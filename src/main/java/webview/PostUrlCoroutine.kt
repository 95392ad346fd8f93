/*
 * Parses a JSON command and POSTs its params, as UTF-8 bytes, to its url in the bridge's web view
 * when a container exists.
 */
package webview

import org.json.JSONObject

class PostUrlCoroutine(
    private val owner: WebViewBridge,
    private val data: String
) {
    fun run() {
        val jsonData = JSONObject(data)
        val url = jsonData.optString("url", "")
        val params = jsonData.optString("params", "")
        val query = jsonData.optString("query", "")

        owner.container?.let {
            (it as WebViewContainer).webView.postUrl(url, params.toByteArray())
        }
    }
}
