package app.browser

// Open the share sheet with any strings for sharing
internal class OpenShareSheetCoroutine(
        private val overlay: OverlayBrowserController,
        private val shareData: String
) {
    operator fun invoke() {
        overlay.activity?.openShareSheet(shareData)
        // Reset even when no activity was present to share.
        overlay.finishing = false
    }
}
