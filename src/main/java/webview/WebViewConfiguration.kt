/*
 * Holds the full settings of a WebViewContainer, which the container applies through
 * applySettings. The fields are the same as in WebViewConfigUpdate, except that customUserAgent
 * may be null here.
 */
package webview

data class WebViewConfiguration(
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
    val customUserAgent: String?,
    val playbackRequiresUserAction: Boolean
) {
    /**
     * Prints every property in declaration order; a null customUserAgent shows as null.
     */
    override fun toString(): String {
        return "WebViewConfiguration(scrollable=$scrollable, bounceEnable=$bounceEnable, allowPinchGesture=$allowPinchGesture, linkPreview=$linkPreview" +
            ", javascriptEnabled=$javascriptEnabled, domStorageEnabled=$domStorageEnabled, loadWithOverviewMode=$loadWithOverviewMode, useWideViewPort=$useWideViewPort" +
            ", displayZoomControls=$displayZoomControls, builtInZoomControls=$builtInZoomControls, supportMultiWindow=$supportMultiWindow" +
            ", backgroundColor=$backgroundColor, customUserAgent=$customUserAgent, playbackRequiresUserAction=$playbackRequiresUserAction" +
            ")"
    }
}
