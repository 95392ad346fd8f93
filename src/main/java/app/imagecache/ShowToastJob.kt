/*
 * Shows message as a short toast. Toast needs a thread with a Looper, normally the main thread.
 */
package app.imagecache

import android.content.Context
import android.widget.Toast

suspend fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
