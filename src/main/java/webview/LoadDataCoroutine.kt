/*
 * Parses a JSON load command and loads its data, base URL, MIME type and encoding into the
 * bridge's web view, then reports onLoadData.
 */
package webview

import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

class LoadDataCoroutine(
    private val owner: WebViewBridge,
    private val data: String
) {
    fun run() {
        val jsonData = JSONObject(data)
        // Missing keys become empty strings; malformed JSON throws at the constructor above.
        val webviewData = jsonData.optString("data")
        val baseUrl = jsonData.optString("baseUrl")
        val mimeType = jsonData.optString("mimeType")
        val encoding = jsonData.optString("encoding")
        owner.container?.let {
            DraraTixLog.d("loadData $webviewData")
            (it as WebViewContainer).webView.loadDataWithBaseURL(baseUrl, webviewData, mimeType, encoding, null)
        }
        // Fires even when there is no container to load into.
        owner.sharedInterface.onLoadData()
    }
}
