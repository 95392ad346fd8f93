/*
 * Shows a short toast with the given string resource, and does nothing when no application context
 * is set.
 */
package app.browser

import android.widget.Toast
import androidx.annotation.StringRes

internal fun OverlayBrowserController.toastJob(@StringRes messageId: Int) {
    appContext?.let { context ->
        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show()
    }
}
