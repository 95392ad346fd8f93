package app.imagecache

import android.content.Context

/**
 * Shows a message to the user.
 */
interface ContextualLoader {
    suspend fun load(context: Context, message: String)
}
