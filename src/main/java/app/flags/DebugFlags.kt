/*
 * One-way process-wide debug switch: enableDebug turns it on for good.
 */
package app.flags

import androidx.annotation.RestrictTo

@RestrictTo
object DebugFlags {
    private val TAG = DebugFlags::class.java.canonicalName

    private var enabled = false

    @JvmStatic
    fun enableDebug() {
        enabled = true
    }

}
