package app.timing

import kotlin.time.TimeSource

/**
 * Single-method provider; getTimeSource returns a TimeSource instance.
 */
interface TimeSourceProvider {
    fun getTimeSource(): TimeSource
}
