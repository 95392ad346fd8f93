/*
 * Holds one configuration update parsed in WebViewBridge.updateWebViewConfiguration, where every
 * field is read from JSON and customUserAgent can't be null. The bridge copies each field one for
 * one into a WebViewConfiguration and applies it to the container.
 */
package webview

data class WebViewConfigUpdate(
    val scrollable: Boolean,
    val bounceEnable: Boolean,
    val allowPinchGesture: Boolean,
    val linkPreview: Boolean,
    val javascriptEnabled: Boolean,
    val domStorageEnabled: Boolean,
    val loadWithOverviewMode: Boolean,
    val useWideViewPort: Boolean,
    val displayZoomControls: Boolean,
    val builtInZoomControls: Boolean,
    val supportMultiWindow: Boolean,
    val backgroundColor: String,
    val customUserAgent: String,
    val playbackRequiresUserAction: Boolean
) {
    /**
     * Prints every property in declaration order, in the same form the data class would generate.
     */
    override fun toString(): String {
        return "WebViewConfigUpdate(scrollable=$scrollable, bounceEnable=$bounceEnable, allowPinchGesture=$allowPinchGesture, linkPreview=$linkPreview" +
            ", javascriptEnabled=$javascriptEnabled, domStorageEnabled=$domStorageEnabled, loadWithOverviewMode=$loadWithOverviewMode, useWideViewPort=$useWideViewPort" +
            ", displayZoomControls=$displayZoomControls, builtInZoomControls=$builtInZoomControls, supportMultiWindow=$supportMultiWindow" +
            ", backgroundColor=$backgroundColor, customUserAgent=$customUserAgent, playbackRequiresUserAction=$playbackRequiresUserAction)"
    }
}
