/*
 * A suspending contract, so implementations can switch threads before they display the message.
 */
package app.imagecache

import android.content.Context

/**
 * Shows a message to the user.
 */
interface ToastShower {
    suspend fun showToast(context: Context, message: String)
}
