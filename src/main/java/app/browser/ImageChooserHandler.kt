/*
 * Opens a system chooser for picking an image and turns the matching activity result into one
 * imageCaptured call on the given callback. attach starts the chooser under request code 1. Later,
 * handleActivityResult must receive the activity's result and ignores every other request code. A
 * successful result passes the data string. Cancellation, a missing string or an exception passes
 * null.
 */
package app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.init.ImageCaptureCallback
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.utils.Logger

class ImageChooserHandler : ActivityResultHandler {
    override fun attach(activity: AppCompatActivity) {
        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }

        // Wrapping the intent in ACTION_CHOOSER makes the system show a picker titled "Image
        // Chooser" rather than picking one app directly.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, getContentIntent)
            putExtra(
                Intent.EXTRA_TITLE, "Image Chooser"
            )
        }

        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
            activity, chooserIntent, REQUEST_IMAGE_CHOOSER
        )
    }

    override suspend fun handleActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ImageCaptureCallback
    ) {
        // Results for other request codes are left untouched, so other handlers can process them.
        if (requestCode != REQUEST_IMAGE_CHOOSER) {
            return
        }

        DraraTixLog.d("processActivityResult REQUEST_IMAGE_CAPTURE returned with result code $resultCode")
        when (resultCode) {
            Activity.RESULT_OK -> {
                try {
                    // A null intent and an intent without a data string both give a null result.
                    val result = if (data?.dataString != null) {
                        data.dataString
                    } else {
                        null
                    }
                    callback.imageCaptured(result)
                } catch (e: Exception) {
                    // When processing fails, the callback still gets a null result.
                    DraraTixLog.e("Problem processing activity result.", e)
                    callback.imageCaptured(null)
                }
            }
            else -> callback.imageCaptured(null)
        }
    }

    companion object {
        /**
         * The value must match between attach and handleActivityResult, or results are dropped.
         */
        private const val REQUEST_IMAGE_CHOOSER = 1

        @JvmStatic
        fun safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
            activity: Activity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent starts nothing and gives no result.
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
