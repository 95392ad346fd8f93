/*
 * Fixed ids: a WebView id generated at run time, unique among generated ids, and the platform's OK
 * and Cancel texts.
 */
package app.resources

import android.view.View

/** Ids of the views the SDK makes in code. */
object ViewIds {
    val webView: Int = View.generateViewId()
}

/** Texts of the JS dialogs' buttons (the platform's own). */
object StringResources {
    val ok: Int = android.R.string.ok
    val cancel: Int = android.R.string.cancel
}
