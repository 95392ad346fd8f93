package webview

import app.jsinterface.JsBridge
import app.jsinterface.MraidBridge
import com.draratix.android.sdk.utility.DraraTixLog

internal class JsInterfaceAttacher(private val bridge: WebViewBridge) {

    /**
     * Nothing happens unless the bridge has a container and that container has a bridge bound.
     * The container's own bridge is attached, not the one passed in.
     */
    fun attach() {
        val view = bridge.container
        if (view != null) {
            val container = view as WebViewContainer
            DraraTixLog.d("Attaching JS Interfaces")
            val attachedBridge = container.bridge
            if (attachedBridge != null) {
                container.webView.addJavascriptInterface(JsBridge(attachedBridge), "AndroidOfferViewerJavascriptInterface")
                container.webView.addJavascriptInterface(MraidBridge(attachedBridge), "mraidJSInterface")
            }
        }
    }
}
