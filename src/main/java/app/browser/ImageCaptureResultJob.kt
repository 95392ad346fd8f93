package app.browser

import android.content.Intent
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

internal suspend fun DraraTixBrowserActivity.imageCaptureResultJob(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
) {
    // Throws NullPointerException if browserController is null when the result arrives.
    this.imageChooser.handleActivityResult(
        context = this,
        requestCode = requestCode,
        resultCode = resultCode,
        data = data,
        callback = this.browserController!!
    )
}
