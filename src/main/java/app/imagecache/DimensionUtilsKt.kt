/*
 * Converts between dp and px by display density and parses hex color strings.
 */
package app.imagecache

import android.content.Context
import android.graphics.Color

fun Int.dpToPx(context: Context?): Int {
    if (context == null) return 0
    // Adding 0.5 rounds the result: 10 dp at density 2.625 is 26.75, which becomes 26 px.
    // Non-positive input or a null context gives 0.
    return (if (this <= 0) 0f else (this * context.resources.displayMetrics.density) + 0.5f).toInt()
}

fun Int.pxToDp(context: Context): Float =
    if (this <= 0) 0f else (this / context.resources.displayMetrics.density)

fun String.parseHexColor(): Int {
    var hex = this
    // Eight digits are taken as RRGGBBAA and reordered to AARRGGBB, so FF000080 becomes 80FF0000.
    if (hex.length == 8) {
        val alpha = this.substring(6)
        val rest = this.substring(0, 6)
        hex = alpha + rest
    }
    return Color.parseColor("#$hex")
}

/** The same conversions in the call form their callers use. */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int, context: Context?): Int = dp.dpToPx(context)

@JvmName("pxToDpOf")
fun pxToDp(px: Int, context: Context): Float = px.pxToDp(context)
