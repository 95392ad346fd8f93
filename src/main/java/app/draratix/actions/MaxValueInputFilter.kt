package app.draratix.actions

import android.text.InputFilter
import android.text.Spanned
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * ## MaxValueInputFilter
 *
 * Rejects input when the resulting text is not an integer or is greater than [maxValue].
 *
 * @property maxValue The maximum possible value allowed for the EditText field.
 */
class MaxValueInputFilter(private val maxValue: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            // Builds the text as it would be after the edit, with dest[dstart, dend) replaced by
            // source[start, end). With dest "12", typing "5" at the end and maxValue 100, the
            // result is "125" and the edit is rejected.
            val input = (dest.toString().substring(0, dstart)
                    + source.subSequence(start, end).toString()
                    + dest.toString().substring(dend, dest.toString().length)).toInt()

            if (input <= maxValue) {
                return null
            }
        } catch (e: NumberFormatException) {
            // Empty text, a lone "-", and values outside Int range all fail toInt and land here.
            DraraTixLog.d("NumberFormatException for EditText field input: ${e.localizedMessage}")
        }
        // Returning "" drops the edit. Returning null above keeps it unchanged.
        return ""
    }
}
