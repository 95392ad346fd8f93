/*
 * attach supplies the activity; handleActivityResult then takes the request code, result code, a
 * possibly null Intent and a callback, and suspends, so it needs a coroutine.
 */
package app.browser

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.init.ImageCaptureCallback

/**
 * Starts an activity for a result and hands the result on.
 */
interface ActivityResultHandler {
    fun attach(activity: AppCompatActivity)

    suspend fun handleActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ImageCaptureCallback
    )
}
