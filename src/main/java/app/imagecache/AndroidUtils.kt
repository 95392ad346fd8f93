/*
 * Maps the display's current rotation to an ActivityInfo screen-orientation constant, allowing for
 * devices whose natural orientation is landscape. It also converts HTML strings into Spanned text,
 * choosing the Html.fromHtml overload available on the running API level. Both methods are
 * stateless. Each call reads the window manager or platform directly.
 */
package app.imagecache

import android.content.pm.ActivityInfo
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.Surface
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.utility.DraraTixLog

object AndroidUtils {
    /**
     * Deprecated Display and DisplayMetrics calls are suppressed here. The rotation and pixel size
     * are both read from the activity's default display, so the aspect check below matches the
     * current rotation.
     */
    @Suppress("DEPRECATION")
    fun getScreenOrientation(activity: AppCompatActivity): Int {
        val windowManager = activity.windowManager
        var screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val rotation = windowManager.defaultDisplay.rotation
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // If portrait by default
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
            ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)
        )
            // For a natural-portrait device, ROTATION_90 maps to LANDSCAPE and ROTATION_270 to
            // REVERSE_LANDSCAPE.
            when (rotation) {
                Surface.ROTATION_0 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                Surface.ROTATION_90 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                Surface.ROTATION_180 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
                Surface.ROTATION_270 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                else -> {
                    DraraTixLog.e("Unknown screen orientation. Defaulting to portrait.")
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        else {
            // For a natural-landscape device, the mapping shifts by a quarter turn. ROTATION_0
            // gives LANDSCAPE, ROTATION_90 gives PORTRAIT, and ROTATION_270 gives
            // REVERSE_PORTRAIT.
            when (rotation) {
                Surface.ROTATION_0 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                Surface.ROTATION_90 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                Surface.ROTATION_180 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                Surface.ROTATION_270 -> {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
                else -> {
                    DraraTixLog.e("Unknown screen orientation. Defaulting to landscape.")
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        return screenOrientation
    }

    /**
     * From API N onward, the flags overload is used with FROM_HTML_OPTION_USE_CSS_COLORS, so CSS
     * colour values are honoured. Older releases use the legacy single-argument overload.
     */
    @Suppress("DEPRECATION")
    fun toSpanned(spanText: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            Html.fromHtml(spanText)
        }
}
