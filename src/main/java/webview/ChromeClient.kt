/*
 * Routes a WebView's browser-chrome events to a WebViewBridge. JavaScript alerts and confirms,
 * file chooser requests and permission requests go to the bridge. A new window gets a fresh
 * WebView whose first navigation PopupWindowClient intercepts.
 */
package webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.init.SdkState

internal class ChromeClient(
    val client: WebViewBridge
) : WebChromeClient() {

    init {
        SdkState.get().run {
            sdkController?.networkController
        }
    }

    override fun getDefaultVideoPoster(): Bitmap {
        // Falls back to a blank 10 by 10 ARGB_8888 bitmap when the platform supplies no poster, so
        // the non-null return type holds.
        return super.getDefaultVideoPoster()
            ?: Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Returning true tells the WebView the dialog is handled here, so the bridge must later
        // confirm or cancel result. Alerts pass true as the first argument and confirms pass
        // false.
        client.handleJsDialog(true, url, message, result)
        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        client.handleJsDialog(false, url, message, result)
        return true
    }

    override fun onShowFileChooser(
        view: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        return client.onShowFileChooser(view, filePathCallback, fileChooserParams)
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val newWebView = WebView(view.context)
        newWebView.webViewClient = PopupWindowClient(newWebView, this)

        // The popup WebView goes back through the transport in resultMsg, and sending the message
        // lets the opener connect to it.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg.sendToTarget()

        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        with(client) {
            // The request is stored and reported under the current id before the counter advances,
            // so consecutive requests get consecutive ids that a later reply can look up.
            pendingPermissionRequests[pendingRequestId] = request
            sharedInterface.handlePermissionRequest(request, pendingRequestId)
            pendingRequestId++
        }
    }
}
