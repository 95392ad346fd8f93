/*
 * Exposes only a constant false flag beside four per-thread formatter slots.
 */
package app.timing

import java.text.DecimalFormat

object DecimalFormatCache {
    private val enabled = false

    private val formatters = Array(4) { ThreadLocal<DecimalFormat>() }

    fun isEnabled(): Boolean {
        return enabled
    }

}
